package com.example.wls.demo;

import android.content.DialogInterface;

class OpenInfoEditDialogListener implements DialogInterface.OnClickListener {
    final MyInformationActivity owner;

    OpenInfoEditDialogListener(MyInformationActivity myInformationActivity) {
        owner = myInformationActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new ResetPasswordDialog(owner, R.style.Dialog_Fullscreen, owner.phoneNumber).setListener(owner);
    }
}
