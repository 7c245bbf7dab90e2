/*
 * Cancel button for settings dialogs: a click only closes the dialog, leaving settings and
 * preferences as they were.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

// 对话框中的消失的点击事件
class SettingDismissListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingDismissListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
