/*
 * Handles the cancel button of the text-post delete dialog by dismissing it, so no delete request
 * is sent and the list stays unchanged.
 */
package app.adapter;

import android.content.DialogInterface;

// 取消文字动态删除
class CancelTextDynamicDialogListener implements DialogInterface.OnClickListener {

    final ShowTextDynamicDeleteDialogListener parent;

    CancelTextDynamicDialogListener(ShowTextDynamicDeleteDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
