/*
 * Dialog click handler with an empty body, so a click changes no setting and the handler itself
 * never dismisses the dialog.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

// 对话框的点击事件,什么都不做
class SettingNoopClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingNoopClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
