/*
 * Cancel button of the notice delete dialog: a click only closes it, so selectedIds and the notice
 * list stay unchanged.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

// 删除通知的对话框的取消事件
class SystemMeDismissListener implements DialogInterface.OnClickListener {
    final SystemMeActivity activity;

    SystemMeDismissListener(SystemMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
