/*
 * Send listener for the comment list reply dialog: it closes the dialog, trims the typed text,
 * resets the activity's page to 1 and posts the comment, leaving the soft keyboard as it is.
 */
package com.example.wls.demo;

import android.view.View;

import share.DiscussDialog;

class CommentListSendListener implements View.OnClickListener {
    final CommentListActivity activity;
    final DiscussDialog dialog;
    CommentListSendListener(CommentListActivity activity, DiscussDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String content = activity.dialogEdit.getText().toString().trim();
        activity.page = 1;
        activity.postComment(content);
    }
}
