/*
 * Handler that, on any message, dismisses the dialog held in the reset-password dialog's dialog
 * field if it is showing and clears the field, so later messages do nothing.
 */
package com.example.wls.demo;

import android.os.Handler;
import android.os.Message;

class ResetPasswordDismissHandler extends Handler{
    final ResetPasswordDialog owner;

    ResetPasswordDismissHandler(ResetPasswordDialog dialog) {
        owner = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.dialog != null && owner.dialog.isShowing())
        {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
    }
}
