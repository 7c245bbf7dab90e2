/*
 * Dialog button listener that passes the comment screen's current selectedIds to its
 * deleteComments method.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class CommentMeDeleteListener implements DialogInterface.OnClickListener {
    final CommentMeActivity activity;
    CommentMeDeleteListener(CommentMeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteComments(activity.selectedIds);
    }
}
