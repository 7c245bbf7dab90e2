/*
 * Confirm button of the notice delete dialog: it passes the activity's selectedIds to
 * deleteNotices without checking whether any are selected.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

// 删除通知的对话框的确认事件
class SystemMeConfirmListener implements DialogInterface.OnClickListener {
    final SystemMeActivity activity;

    SystemMeConfirmListener(SystemMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteNotices(activity.selectedIds);
    }
}
