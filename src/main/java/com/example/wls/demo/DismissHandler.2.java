package com.example.wls.demo;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler{
    final ResetPasswordDialog owner;

    DismissHandler(ResetPasswordDialog dialog) {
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
