/*
 * Handler that, on any message, dismisses the dialog held in the logon dialog's dialog field if it
 * is showing and then clears the field, so repeated messages do nothing.
 */
package com.example.wls.demo;

import android.os.Handler;
import android.os.Message;

class PasswordLogonDismissHandler extends Handler {
    final PasswordLogonDialog owner;

    PasswordLogonDismissHandler(PasswordLogonDialog logonDialog) {
        owner = logonDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
    }
}
