/*
 * Send button listener for the reply dialog: it closes the dialog, posts the trimmed text as a
 * comment, then hides the soft keyboard.
 */
package com.example.wls.demo;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import share.DiscussDialog;

class CommentDetailSendListener implements View.OnClickListener {
    final CommentDetailActivtiy activity;
    final DiscussDialog dialog;
    CommentDetailSendListener(final CommentDetailActivtiy activity, DiscussDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String content = activity.dialogEdit.getText().toString().trim();

        activity.page = 1;
        activity.postComment(content);

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of the dialog's view is used, so the keyboard opened for its edit box
        // is the one that gets closed.
        imm.hideSoftInputFromWindow(activity.dialogView.getWindowToken(), 0);
    }
}
