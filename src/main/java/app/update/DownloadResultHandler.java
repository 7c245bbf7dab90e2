/*
 * Receives ApkDownloadTask's final message on the checker's looper thread and clears the
 * update-in-progress flag that ConfirmClickListener set. Success leads to installApk and failure
 * to a toast, while STATE_DOWNLOADING matches neither branch and changes nothing.
 */
package app.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import app.util.AppPreferences;

/**
 * 用于接收 APK 文件下载结果，并根据下载情况进行相应的操作
 */
class DownloadResultHandler extends Handler {
	final UpdateChecker checker;

	DownloadResultHandler(UpdateChecker checker) {
		this.checker = checker;
	}

	public void handleMessage(Message message){
		super.handleMessage(message);
		// 下载完成后，安装 APK
		if (message.what == ApkDownloadTask.STATE_SUCCESS) {
			AppPreferences.getInstance().setUpdateDown(false);
			checker.installApk();
		} else if (message.what == ApkDownloadTask.STATE_FAILED) {
			AppPreferences.getInstance().setUpdateDown(false);
			Toast.makeText(AppContext.getInstance(), checker.context.getResources().getString(R.string.down_fall),
					Toast.LENGTH_SHORT).show();
		}
	}
}
