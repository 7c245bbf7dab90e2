/*
 * Cancel button of the delete dialog: a click only closes the dialog, so deleteList and the shown
 * items stay as they were.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class AttentionMeDismissListener implements android.content.DialogInterface.OnClickListener {
    final AttentionMeActivity activity;

    AttentionMeDismissListener(AttentionMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
