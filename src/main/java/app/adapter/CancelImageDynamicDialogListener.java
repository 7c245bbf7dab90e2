/*
 * Handles the cancel button of the image-post delete dialog by dismissing it, so no delete request
 * is sent and the list stays unchanged.
 */
package app.adapter;

import android.content.DialogInterface;

// 取消图文动态删除
class CancelImageDynamicDialogListener implements DialogInterface.OnClickListener {

    final ShowImageDynamicDeleteDialogListener parent;

    CancelImageDynamicDialogListener(ShowImageDynamicDeleteDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
