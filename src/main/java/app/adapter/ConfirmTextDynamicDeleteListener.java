/*
 * Handles the confirm button of the text-post delete dialog: it records the row in the adapter's
 * selectedPosition, then requests deletion using that row's type and id.
 */
package app.adapter;

import android.content.DialogInterface;

// 确认文字动态删除
class ConfirmTextDynamicDeleteListener implements DialogInterface.OnClickListener {

    final ShowTextDynamicDeleteDialogListener parent;

    ConfirmTextDynamicDeleteListener(ShowTextDynamicDeleteDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.adapter.selectedPosition = parent.position;
        parent.adapter.deleteDynamic(parent.adapter.dynamics.get(parent.position).getType(),
                parent.adapter.dynamics.get(parent.position).getId());
    }
}
