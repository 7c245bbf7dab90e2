/*
 * Downloads an update APK on its own thread into a folder on external storage, shows progress in a
 * custom notification, then checks that the file carries this app's package name and signing
 * certificates. run drives the sequence: it posts STATE_DOWNLOADING to the handler, calls
 * downloadFile, and calls hasSameSignature only when the download returned true. It then posts a
 * result notification, and its finally block always sends the message field with STATE_SUCCESS or
 * STATE_FAILED. downloadFile uses the notification, notificationView and contentIntent fields that
 * run creates just before it, so it depends on run having set them up.
 */
package app.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.example.wls.demo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 处理 APK 下载的任务
 * 无UI界面，通过Notification展示下载进度
 */
public class ApkDownloadTask extends Thread {
	//下载的文件名
	private String fileBaseName = null;
	//下载的应用程序的文件夹名
	private final String appDirName = "bendishuo";
	//文件的后缀名
	private final String apkSuffix = ".apk";
	//定义服务器上的应用程序所在的URL
	private String apkUrl = "";
	//版本号
	private String version = "";
	//定义当前的上下文
	private Context context;
	// 当前的文件下载状态
	private Message message;
	/**
	 * Gets STATE_DOWNLOADING when the download starts and then one final STATE_SUCCESS or
	 * STATE_FAILED message, delivered on the handler's own looper thread.
	 */
	private Handler handler;
	private NotificationManager notificationManager;
	private Notification notification;
	private PendingIntent contentIntent;
	private RemoteViews notificationView;
	/**
	 * Values placed in Message.what; DownloadResultHandler acts on STATE_SUCCESS and STATE_FAILED.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_SUCCESS = 2;
	public static final int STATE_FAILED = 3;

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param handler 消息处理句柄
	 * @param apkUrl apk的url地址
	 * @param fileBaseName 本地保存名称
	 * @param version 版本号
	 */
	public ApkDownloadTask(Context context, Handler handler, String apkUrl, String fileBaseName,String version) {
		this.context = context;
		this.handler = handler;
		this.apkUrl = apkUrl;
		this.fileBaseName = fileBaseName;
		this.version = version;
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Holds the final result; run fills in what and sends it exactly once, from its finally
		// block.
		message = new Message();
	}

	public void run() {
		try {
			// 判断SD卡是否存在，并且是否具有读写权限
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// A separate Message is used because the message field is sent at the end, and a
				// Message cannot be queued again while it is still in use.
				Message msg = new Message();
				msg.what = STATE_DOWNLOADING;
				handler.sendMessage(msg);

				// 获得存储卡的路径
				File sdpath = Environment.getExternalStorageDirectory();
				// The file ends up at <external storage>/bendishuo/<fileBaseName><version>.apk;
				// with the base name ConfirmClickListener passes, version 1.2.0 gives
				// bendishuo/bendishuo1.2.0.apk, the path the success intent and
				// UpdateChecker.installApk rebuild.
				File file = new File(sdpath + "/" + appDirName);
				// 创建文件夹，如果不存在
				if (!file.exists()) {
					file.mkdirs();
				}
				// 设置 APK 文件名
				file = new File(file, fileBaseName + version + apkSuffix);
				System.out.println(file);
				
				notification = new Notification(android.R.drawable.stat_sys_download, context.getString(R.string.download_now), System.currentTimeMillis());
				//将此通知放到通知栏的"Ongoing"即"正在运行"组中 
				notification.flags = Notification.FLAG_ONGOING_EVENT;
				//点击通知后自动清除此通知
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notificationView = new RemoteViews(context.getPackageName(), R.layout.update);
				notificationView.setImageViewResource(R.id.downLoadIcon, android.R.drawable.stat_sys_download);
				contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
				
				//创建文件并下载 APK 并显示进度提示
				if (downloadFile(apkUrl,file) && hasSameSignature(file)) {
					// Reached only when the body was read to the end and the APK's package name
					// and signatures match the installed app; a false from downloadFile skips the
					// signature check.
					message.what = STATE_SUCCESS;
					
					Intent intent = new Intent(Intent.ACTION_VIEW);     
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					//下载完成后，点击安装
					intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"bendishuo/bendishuo"+version+apkSuffix)), "application/vnd.android.package-archive");
					PendingIntent DownPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
					Notification n = null;
					// The Builder notification is created only on API 16 and later, where build()
					// exists; the outer HONEYCOMB test is implied by the inner one.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						// Notification.Builder.build() 仅在 API 16+ 可用
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					        n = new Notification.Builder(context)
					                .setContentTitle(context.getString(R.string.app_name))
					                .setContentText(context.getString(R.string.down_sucess))
					                .setContentIntent(DownPendingIntent).build();
					    }
					}
					// Both result notifications use the id R.drawable.ic_launcher, which differs
					// from the progress id R.id.downLoadIcon, so a new result replaces an earlier
					// result notice.
					notificationManager.notify(R.drawable.ic_launcher, n);
				} else {
					message.what = STATE_FAILED;
					PendingIntent failPendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
					Notification n = null;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						// Notification.Builder.build() 仅在 API 16+ 可用
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					        n = new Notification.Builder(context)
					                .setContentTitle(context.getString(R.string.app_name))
					                .setContentText(context.getResources().getString(R.string.down_fall))
					                .setContentIntent(failPendingIntent).build();
					    }
					}
					notificationManager.notify(R.drawable.ic_launcher, n);
				}
			} else {
				// When external storage is not mounted, the raw storage state string is shown and
				// the task reports STATE_FAILED without downloading.
				Toast.makeText(context, Environment.getExternalStorageState(),
						Toast.LENGTH_SHORT).show();
				message.what = STATE_FAILED;
			}
		} catch (Exception e) {
			message.what = STATE_FAILED;
		} finally {
			// 发送消息，给激活侧
			handler.sendMessage(message);
		}
	}

	/**
	 * 判断下载的APK与当前应用的包名和签名是否一致
	 * @param apk 下载的APK文件
	 * @return 是否一致
	 */
	private boolean hasSameSignature(File apk) {
		try {
			PackageManager pm = context.getPackageManager();
			// Reads the package name and signatures straight from the APK file without installing
			// it; a null result, such as for an unparsable file, gives false.
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0)
				return false;
			if (!context.getPackageName().equals(archive.packageName))
				return false;
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same number of signatures in the same order, each equal to
			// its installed counterpart.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 从服务器端下载APK
	 * @param url 远程仓库的 URL
	 * @param file 本地存储的文件
	 * @return 下载是否成功
	 */
	public boolean downloadFile(String url, File file) {
		// Returns true only after a 200 response has been read to end of stream and written to the
		// file; any other status or any exception gives false.
		try {
			// 网络连接
			URL connectURL = new URL(url);
			// 打开 URL 连接
			HttpURLConnection con = (HttpURLConnection) connectURL.openConnection();
			// 设置超时时间
			int timeoutTime = 10 * 1000;
			if (con == null)
				return false;
			// A read stalling longer than 10 000 ms throws, and the catch turns it into false.
			con.setReadTimeout(timeoutTime);
			//设置请求方式
			con.setRequestMethod("GET");
			//允许读取输入流
			con.setDoInput(true);
			con.connect();
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				//文件大小
				int totalSize = con.getContentLength();
				//当前下载的量
				int total = 0;
				//进度数目
				int progressCount = -1;
				//每次读取的字节数
				int readSize = 0;
				//定义缓存区
				byte[] buff = new byte[1024];
				//定义输入流
				InputStream in = con.getInputStream();
				//创建文件的输出流对象
				FileOutputStream out = new FileOutputStream(file);
				// Progress is a whole percentage: with totalSize 204800 and total 51200,
				// (int)(51200 * 100.0 / 204800) = 25.
				while ((readSize = in.read(buff)) != -1) {
					total += readSize;
					//当前文件下载的百分比
					int progress = (int) (total * 100.0 / totalSize);
					//输出缓存，将内容写入文件中
					out.write(buff, 0, readSize);
					// progressCount holds the last percentage posted, so the notification is
					// redrawn only when the whole percentage changes, not on every 1 KB read.
					synchronized(this) {
						// Once the byte count equals the reported content length, the progress
						// notification is cancelled instead of updated.
						if(total == totalSize) notificationManager.cancel(R.id.downLoadIcon);
						//通知可以知道程序没有"死掉"，即程序正在运行
						//如果文件还在下载中，则更新进度条
						else if (progressCount != progress) {
	            		// 输出下载进度   更新 ProgressBar的进度    及    通知栏通知
	            		notificationView.setTextViewText(R.id.progressPercent, progress + "%");
	            		notificationView.setProgressBar(R.id.downLoadProgress, 100, progress, false);
						notification.contentView = notificationView;
						notification.contentIntent = contentIntent;
						notificationManager.notify(R.id.downLoadIcon, notification);
							progressCount = progress;
						}
					}
				}
				out.flush();
				out.close();
				in.close();
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
}
