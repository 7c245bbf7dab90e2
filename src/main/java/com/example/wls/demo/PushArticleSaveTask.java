/*
 * Saves the article as a local draft and closes the editor page. An existing draft (isUpdate) goes
 * through UpdatePush, which is passed its draftTime, with the current title, HTML and category;
 * otherwise intsertPush adds a new row stamped with the current time. It then sets result code 12,
 * shows the saved toast, dismisses the dialog and finishes.
 */
package com.example.wls.demo;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import app.util.AppPreferences;
import db.PushCacheHelper;

/**
 * 保存草稿并关闭页面
 *
 */

class PushArticleSaveTask implements Runnable {
    final SaveDraftClickListener listener;
    final DialogInterface dialog;

    PushArticleSaveTask(SaveDraftClickListener listener, DialogInterface dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // 保存草稿
        // 把内容保存在本地数据库中
        PushCacheHelper pushCacheHelper = new PushCacheHelper(listener.activity);
        Intent intent = new Intent();
        if (listener.activity.isUpdate) {
            // Only the update path tells the caller through the isUpdate extra; a new draft
            // returns an empty intent.
            intent.putExtra("isUpdate", true);
            pushCacheHelper.UpdatePush(AppPreferences.getInstance().getUserPhone(),
                    listener.activity.titleEdit.getText().toString().trim(),
                    listener.activity.editor.getHtml(),
                    listener.activity.classifyId,
                    listener.activity.classifyName,
                    listener.activity.draftTime
            );
        } else {
            pushCacheHelper.intsertPush(AppPreferences.getInstance().getUserPhone(),
                    listener.activity.titleEdit.getText().toString().trim(),
                    listener.activity.editor.getHtml(),
                    listener.activity.classifyId,
                    listener.activity.classifyName,
                    System.currentTimeMillis()
            );
        }
        // The result is set before finish() so that the calling activity receives it.
        listener.activity.setResult(12, intent);
        Toast.makeText(AppContext.getInstance(), listener.activity.getString(R.string.save), Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        listener.activity.finish();
    }
}
