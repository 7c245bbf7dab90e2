/*
 * Dialog button listener for the draft box that just dismisses the dialog, leaving the drafts
 * unchanged.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class DraftBoxDismissListener implements DialogInterface.OnClickListener {
    final DraftBoxActivity activity;
    DraftBoxDismissListener(DraftBoxActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
