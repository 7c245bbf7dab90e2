/*
 * Text watcher that switches the comment list send button to the 'after' background while the
 * reply box has text, and to 'before' when it is cleared.
 */
package com.example.wls.demo;

import android.text.Editable;
import android.text.TextWatcher;

class CommentListTextWatcher implements TextWatcher {
    final CommentListActivity activity;
    CommentListTextWatcher(CommentListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        activity.dialogButton.setBackgroundResource(R.drawable.discuss_style_after);
    }
    @Override
    public void afterTextChanged(Editable editable) {
        // The check is on untrimmed text, so a box holding only spaces keeps the 'after' style.
        if (!activity.dialogEdit.getText().toString().equals("")) {
            activity.dialogButton.setBackgroundResource(R.drawable.discuss_style_after);
        } else {
            activity.dialogButton.setBackgroundResource(R.drawable.discuss_style_before);
        }
    }
}
