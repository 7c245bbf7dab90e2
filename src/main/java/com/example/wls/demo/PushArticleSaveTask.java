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
    final SaveDraftClickListener presenter;
    final DialogInterface dialog;

    PushArticleSaveTask(SaveDraftClickListener presenter, DialogInterface dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // 保存草稿
        // 把内容保存在本地数据库中
        PushCacheHelper pushCacheHelper = new PushCacheHelper(presenter.activity);
        // Only the update path puts isUpdate on the result intent; a new draft returns the intent
        // with no extras.
        Intent intent = new Intent();
        if (presenter.activity.isUpdate) {
            intent.putExtra("isUpdate", true);
            // Editing an existing draft keeps its stored draftTime, while a new draft is stamped
            // with the current time in milliseconds.
            pushCacheHelper.UpdatePush(AppPreferences.getInstance().getUserPhone(),
                    presenter.activity.titleEdit.getText().toString().trim(),
                    presenter.activity.editor.getHtml(),
                    presenter.activity.classifyId,
                    presenter.activity.classifyName,
                    presenter.activity.draftTime
            );
        } else {
            pushCacheHelper.intsertPush(AppPreferences.getInstance().getUserPhone(),
                    presenter.activity.titleEdit.getText().toString().trim(),
                    presenter.activity.editor.getHtml(),
                    presenter.activity.classifyId,
                    presenter.activity.classifyName,
                    System.currentTimeMillis()
            );
        }
        // setResult must come before finish() or the caller gets no result; code 12 is returned on
        // both paths.
        presenter.activity.setResult(12, intent);
        Toast.makeText(AppContext.getInstance(), presenter.activity.getString(R.string.save), Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        presenter.activity.finish();
    }
}
