/*
 * On any message, dismisses the login dialog the owner holds, if it is showing.
 */
package com.example.wls.demo;

import android.os.Handler;
import android.os.Message;

class LogonDialogDismissHandler extends Handler {
    final LogonDialog owner;

    LogonDialogDismissHandler(LogonDialog logonDialog) {
        owner = logonDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.dismiss();
            // Clearing the reference makes any later message a no-op instead of dismissing again.
            owner.dialog = null;
        }
    }
}
