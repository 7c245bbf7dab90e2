/*
 * Confirm button of the unfollow dialog: it unfollows the user at the list position captured when
 * the listener was made, logs the list, then closes the dialog.
 */
package com.example.wls.demo;

import android.content.DialogInterface;
import android.util.Log;

class AttentionDeleteListener implements android.content.DialogInterface.OnClickListener {
    final AttentionActivity activity;
    final int position;

    AttentionDeleteListener(AttentionActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sendUnfollow(activity.attentions.get(position).getUser_id());
        Log.d("print", "onClick: " + activity.attentions.toString());
        dialog.dismiss();
    }
}
