/*
 * Closes the dialog when its button is pressed; the activity reference it stores is not used in
 * onClick.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class MyInfoDismissListener implements DialogInterface.OnClickListener {
    final MyInformationActivity owner;

    MyInfoDismissListener(MyInformationActivity myInformationActivity) {
        owner = myInformationActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
