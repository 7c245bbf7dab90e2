/*
 * Handles the update dialog's positive button: with external storage mounted it marks an update as
 * in progress and starts an ApkDownloadTask that reports to the checker's downloadHandler;
 * otherwise it shows a toast. The dialog is dismissed either way.
 */
package app.update;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import app.util.AppPreferences;

//确定按钮的单击事件
class ConfirmClickListener implements DialogInterface.OnClickListener {
	
	final UpdateChecker checker;
	
	ConfirmClickListener(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// sd卡是否存在
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			
			//更新真正开始
			AppPreferences.getInstance().setUpdateDown(true);
			// The base name bendishuo yields bendishuo/bendishuo<version>.apk, which installApk
			// and the success notification rebuild on their own, so these names must stay in step.
			new ApkDownloadTask(checker.context, checker.downloadHandler,
					checker.updateInfo.getApk_url(), "bendishuo",checker.updateInfo.getVersion()).start();
		} else {
			Toast.makeText(checker.context, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
		}

		dialog.dismiss();

	}

}
