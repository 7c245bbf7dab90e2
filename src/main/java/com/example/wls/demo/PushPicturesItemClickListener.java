/*
 * Grid tap handler for the picture picker: a tap on the cell just past the selected pictures opens
 * SelectPictureActivity, if storage permission is granted, allowing up to 25 pictures in total;
 * every other tap shows the 25-limit toast.
 */
package com.example.wls.demo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.update.PermissionChecker;
import imagelib.SelectPictureActivity;

class PushPicturesItemClickListener implements AdapterView.OnItemClickListener {
    final PushPicturesActivity activity;

    PushPicturesItemClickListener(PushPicturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == activity.selectedPictures.size() && activity.selectedPictures.size() < 25) {
            if (new PermissionChecker().checkStoragePermission(activity)) {
                // Example: with 20 already chosen, intent_max_num is 5; the result comes back with
                // request code 0.
                activity.startActivityForResult(new Intent(activity, SelectPictureActivity.class).putExtra("intent_max_num", 25 - activity.selectedPictures.size()).putExtra("picture", true), 0);
            }
        } else {
            Toast.makeText(AppContext.getInstance(), "最多25张", Toast.LENGTH_SHORT).show();
        }
    }
}
