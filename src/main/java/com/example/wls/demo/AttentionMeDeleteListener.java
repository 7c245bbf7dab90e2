/*
 * Confirm button of the delete dialog: it passes the activity's selected items to
 * delectInformation, and does nothing at all when that list is empty.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class AttentionMeDeleteListener implements android.content.DialogInterface.OnClickListener {
    final AttentionMeActivity activity;

    AttentionMeDeleteListener(AttentionMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.deleteList.size() > 0) {
            activity.delectInformation(activity.deleteList);
        }
    }
}
