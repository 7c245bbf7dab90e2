/*
 * Shows a spinner dialog with the picture compression message for every message it receives,
 * without reading the message, and stores it in activity.progressDialog, replacing any earlier
 * reference.
 */
package com.example.wls.demo;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

// 收到消息后显示图片压缩的进度对话框
class PushPicturesProgressHandler extends Handler {
    final PushPicturesActivity activity;

    PushPicturesProgressHandler(PushPicturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // A new dialog is built per message, and outside touches don't close it.
        activity.progressDialog = new ProgressDialog(activity);
        // The no-title feature is requested before show(), as Android needs window features set
        // before the dialog's content.
        activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.setMessage("图片正在压缩...");
        activity.progressDialog.show();
    }
}
