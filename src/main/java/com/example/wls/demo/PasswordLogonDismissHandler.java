package com.example.wls.demo;

import android.os.Handler;
import android.os.Message;

<<<<<<<< HEAD:src/main/java/com/example/wls/demo/PasswordLogonDismissHandler.java
class PasswordLogonDismissHandler extends Handler {
    final PasswordLogonDialog owner;

    PasswordLogonDismissHandler(PasswordLogonDialog logonDialog) {
========
class LogonDialogDismissHandler extends Handler {
    final LogonDialog owner;

    LogonDialogDismissHandler(LogonDialog logonDialog) {
>>>>>>>> tidy26:src/main/java/com/example/wls/demo/LogonDialogDismissHandler.java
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
