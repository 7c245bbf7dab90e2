/*
 * Coordinates the in-app update flow: checkUpdate starts a background fetch, UpdateCheckHandler
 * compares versions and shows the dialog, ConfirmClickListener starts the download, and
 * DownloadResultHandler calls installApk. The context and updateInfo fields are shared with these
 * package-private helpers, and updateInfo is written on the fetch thread before the handler
 * message that reads it is sent. Both handlers are created in field initializers, so the checker
 * must be constructed on a thread with a Looper, and showUpdateDialog needs context to be an
 * Activity.
 */
package app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import bean.UpdateInfo;

import com.example.wls.demo.R;

import java.io.File;
import java.util.Arrays;

public class UpdateChecker  {

    boolean manualCheck = false;
	Context context;
	UpdateInfo updateInfo;

	Handler checkHandler = new UpdateCheckHandler(this);
	public Handler downloadHandler = new DownloadResultHandler(this);

	public UpdateChecker(Context context) {
		this.context = context;
	}

	public UpdateChecker(Context context, boolean isActiveCheckUpdate) {
		this.context = context;
		this.manualCheck = isActiveCheckUpdate;
	}

    /**
     * 检查更新
     */
    public void checkUpdate() {
    	// Each call starts a new thread and fetch, and each completed fetch overwrites updateInfo.
    	new Thread(new CheckUpdateRunnable(this)).start();
    }

	/**
	 * 展示提示用户进行更新的对话框
	 */
	final void showUpdateDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder((Activity)context);
		builder.setMessage(updateInfo.getContent());
		builder.setTitle("请升级APP至版本" + updateInfo.getVersion());
		
		//更新
		builder.setPositiveButton("确定", new ConfirmClickListener(this));
		//稍后更新
		builder.setNegativeButton("取消", new CancelClickListener(this));
		builder.show();
	}

	/**
	 * 比较服务器端和本地端的版本号，判断是否要更新
	 * @return 是否有新版本
	 */
	final boolean hasNewVersion(){
		// An empty or missing server version counts as no update.
		String version = updateInfo.getVersion();
		Log.e("update","最新版本号:" + version);
		if (TextUtils.isEmpty(version))
			return false;

		// 按点分隔的各段数字依次比较，每段只取开头的数字，如 1.0.3-beta 的末段为 3
		String[] serverParts = version.split("\\.");
		String[] localParts = getCurrentVersion().split("\\.");
		int serverVersion = 0, localVersion = 0;
		// Stops at the first segment pair that differs, with missing segments counting as 0:
		// server 1.2.0 against local 1.10 compares 1 = 1, then 2 < 10, so no update; server
		// 1.0.3-beta against local 1.0 reaches 3 > 0 and returns true.
		for (int i = 0; serverVersion == localVersion && i < Math.max(serverParts.length, localParts.length); i++) {
			serverVersion = i < serverParts.length ? versionPart(serverParts[i]) : 0;
			localVersion = i < localParts.length ? versionPart(localParts[i]) : 0;
		}

		if (serverVersion > localVersion){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 版本号一段开头的数字，没有数字时为 0
	 */
	private static int versionPart(String part) {
		// Keeps at most nine leading digits, so parseInt cannot overflow: 3-beta gives 3, rc1
		// gives 0, and 1234567890 gives 123456789; (?s) lets the pattern span line breaks.
		String digits = part.replaceAll("(?s)^(\\d{0,9}).*$", "$1");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}

	/**
	 * 获取当前APP版本号
	 * @return 当前APP的版本号
	 */
	private String getCurrentVersion(){
		String version = "";
		try{
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pInfo.versionName;
			Log.e("update","当前版本号:" + version);
		} catch (PackageManager.NameNotFoundException e){
			e.printStackTrace();
			//如果获取不到，则返回默认的版本号
			version = context.getResources().getString(R.string.version);
		}
		return version;
	}

	/**
	 * 安装APK
	 */
	void installApk(){
		// The file is checked again at install time, and a package or signature mismatch shows the
		// download-failed toast instead of launching the installer.
		File apk = new File(Environment.getExternalStorageDirectory(),"bendishuo/bendishuo"+updateInfo.getVersion()+".apk");
		if (!hasSameSignature(apk)) {
			Toast.makeText(context, context.getResources().getString(R.string.down_fall),
					Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 判断APK与当前应用的包名和签名是否一致
	 * @param apk APK文件
	 * @return 是否一致
	 */
	private boolean hasSameSignature(File apk){
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0)
				return false;
			if (!context.getPackageName().equals(archive.packageName))
				return false;
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}
}
