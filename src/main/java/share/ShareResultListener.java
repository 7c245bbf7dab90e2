/*
 * Receives the outcome of every ShareAction started by ShareDialog.shareTo and shows a short toast
 * for success, failure or cancel. Toasts use the application context, so they still appear after
 * the share dialog has been dismissed.
 */
package share;

import android.widget.Toast;

import com.example.wls.demo.AppContext;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
    final ShareDialog shareDialog;

    ShareResultListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }
    @Override
    public void onResult(SHARE_MEDIA platform) {
        Toast.makeText(AppContext.getInstance(), "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        Toast.makeText(AppContext.getInstance(), "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(AppContext.getInstance(), "分享取消", Toast.LENGTH_SHORT).show();
    }
}
