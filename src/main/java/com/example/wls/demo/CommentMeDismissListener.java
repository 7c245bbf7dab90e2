/*
 * Dialog button listener that only dismisses the dialog whose button was pressed, changing nothing
 * in the comment screen.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class CommentMeDismissListener implements DialogInterface.OnClickListener {
    final CommentMeActivity activity;
    CommentMeDismissListener(CommentMeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
