/*
 * Opens a confirmation dialog when an image post's position image is tapped, keeping the adapter
 * and row position for the buttons. Confirm passes this object to the delete listener; cancel only
 * dismisses.
 */
package app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

// 删除图文动态弹窗
class ShowImageDynamicDeleteDialogListener implements View.OnClickListener {

    final DynamicAdapter adapter;
    final int position;

    ShowImageDynamicDeleteDialogListener(DynamicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder((Activity) adapter.context)
                .setMessage("是否删除该内容？")
                .setPositiveButton("确定", new ConfirmImageDynamicDeleteListener(this))
                .setNegativeButton("取消", new CancelImageDynamicDialogListener(this))
                .show();
    }
}
