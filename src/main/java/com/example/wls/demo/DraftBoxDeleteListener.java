/*
 * Confirm listener that deletes one draft: it removes the stored push keyed by the draft's
 * current_time, drops the list entry at position and refreshes the adapter with the shortened
 * list.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

import db.PushCache;

class DraftBoxDeleteListener implements DialogInterface.OnClickListener {
    final DraftBoxActivity activity;
    final int position;
    DraftBoxDeleteListener(DraftBoxActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 数据删除
        PushCache selectedItem = activity.drafts.get(position);
        activity.pushHelper.deletePush(selectedItem.getCurrent_time());
        // 布局删除
        activity.drafts.remove(position);
        activity.adapter.setDrafts(activity.drafts);
        dialog.dismiss();
    }
}
