/*
 * Handler that, on any message, dismisses the owning ForgetPasswordDialog if it is still showing
 * and then nulls its dialog field, so repeats are ignored.
 */
package com.example.wls.demo;

import android.os.Handler;
import android.os.Message;

class ForgetPasswordHandler extends Handler {
    final ForgetPasswordDialog owner;
    ForgetPasswordHandler(ForgetPasswordDialog owner) {
        this.owner = owner;
    }
    @Override
    public void handleMessage(Message msg) {
        if (owner.dialog != null && owner.dialog.isShowing()){
            owner.dialog.dismiss();
            owner.dialog = null;
        }
    }
}
