/*
 * Submit handler for the picture post: it checks in order that the title is non-blank, at least
 * one compressed picture exists and a location is chosen, stopping at the first failure with a
 * toast. Once all pass, a logged-in user uploads at once; otherwise a login dialog is created with
 * the activity as its success listener.
 */
package com.example.wls.demo;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.util.AppPreferences;

class PushPicturesSubmitListener implements View.OnClickListener {
    final PushPicturesActivity activity;

    PushPicturesSubmitListener(PushPicturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(activity.pushTitle.getText().toString().trim())) {
            Toast.makeText(AppContext.getInstance(), activity.getString(R.string.title_null), Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.pictureFiles.size() <= 0) {
            Toast.makeText(AppContext.getInstance(), activity.getString(R.string.upload_ing), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(activity.locationText.getText().toString().trim())) {
            Toast.makeText(AppContext.getInstance(), activity.getString(R.string.choose_class), Toast.LENGTH_SHORT).show();
            return;
        }
        if (AppPreferences.getInstance().isLogin()) {//已经登录则进行后台的请求
            activity.uploadNext();
        } else {
            new LogonDialog(activity, R.style.Dialog_Fullscreen).setSuccessListener(activity);
        }
    }
}
