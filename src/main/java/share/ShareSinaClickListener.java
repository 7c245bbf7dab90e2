/*
 * Click handler for the SHARE_MEDIA.SINA button. It starts the share through ShareDialog first,
 * and only then posts an empty Message to the dialog's handler.
 */
package share;

import android.os.Message;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 新浪微博分享。
 */
class ShareSinaClickListener implements View.OnClickListener {
    final ShareDialog shareDialog;

    ShareSinaClickListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }
    @Override
    public void onClick(View v) {
        shareDialog.shareTo(SHARE_MEDIA.SINA);
        shareDialog.handler.sendMessage(new Message());
    }
}
