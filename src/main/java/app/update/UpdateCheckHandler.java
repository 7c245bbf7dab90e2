/*
 * Runs on the thread that built the UpdateChecker once fetched info is ready: a newer server
 * version opens the update dialog, otherwise a no-update toast appears only for manual checks.
 */
package app.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.example.wls.demo.R;

/**
 * 判断是否有新版本，有新版本并提示用户更新，否则提示没有新版本
 */
class UpdateCheckHandler extends Handler {
	
	final UpdateChecker checker;
	
	UpdateCheckHandler(UpdateChecker checker) {
		this.checker = checker;
	}

	public void handleMessage(Message message){
		if (checker.hasNewVersion()) {
			checker.showUpdateDialog();
		} else {
			// 只有手动才进行提示是否有新版本，如果是自动检测，则不提示没有新版本
			if (checker.manualCheck) {
				Toast.makeText(checker.context, checker.context.getResources().getString(R.string.check_for_no_updates),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
