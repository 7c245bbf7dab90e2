/*
 * Click listener that opens the comment list screen's reply dialog by calling showReplyDialog on
 * every tap.
 */
package com.example.wls.demo;

import android.view.View;

class CommentListClickListener implements View.OnClickListener {
    final CommentListActivity activity;
    CommentListClickListener(CommentListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.showReplyDialog();
    }
}
