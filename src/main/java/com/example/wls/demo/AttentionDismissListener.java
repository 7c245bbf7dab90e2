/*
 * Cancel button of the attention dialog: a click only closes the dialog, changing no list or
 * server state.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class AttentionDismissListener implements android.content.DialogInterface.OnClickListener {
    final AttentionActivity activity;

    AttentionDismissListener(AttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
