/*
 * Logs the user out from a confirmation dialog: it makes the logout request, shows a toast, clears
 * the stored login info and then builds a new login dialog.
 */
package com.example.wls.demo;

import android.content.DialogInterface;
import android.widget.Toast;

import app.util.AppPreferences;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final MyInformationActivity owner;

    LogoutClickListener(MyInformationActivity myInformationActivity) {
        owner = myInformationActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.requestLogout();
        Toast.makeText(AppContext.getInstance(), owner.getString(R.string.logout_t), Toast.LENGTH_SHORT).show();
        AppPreferences.getInstance().clearLoginInfo();
        // The activity is registered as the success listener, so it gets notified if the user logs
        // in again.
        new LogonDialog(owner, R.style.mystyle).setSuccessListener(owner);
    }
}
