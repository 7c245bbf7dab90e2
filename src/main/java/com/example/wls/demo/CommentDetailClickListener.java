/*
 * Click listener that opens the comment detail screen's reply dialog through showReplyDialog on
 * every tap.
 */
package com.example.wls.demo;

import android.view.View;

class CommentDetailClickListener implements View.OnClickListener {
    final CommentDetailActivtiy activity;
    CommentDetailClickListener(CommentDetailActivtiy activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.showReplyDialog();
    }
}
