/*
 * Dialog button handler on the profile screen that builds a full-screen reset-password dialog for
 * the activity's stored phone number and registers the activity as that dialog's listener.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class OpenResetPasswordListener implements DialogInterface.OnClickListener {
    final MyInformationActivity owner;

    OpenResetPasswordListener(MyInformationActivity myInformationActivity) {
        owner = myInformationActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new ResetPasswordDialog(owner, R.style.Dialog_Fullscreen, owner.phoneNumber).setListener(owner);
    }
}
