package com.example.wls.demo;

import android.content.DialogInterface;

class MainExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity owner;

    MainExitDialogListener(MainActivity mainActivity) {
        owner = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
