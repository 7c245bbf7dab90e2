/*
 * Click handler for the SHARE_MEDIA.SMS button. It starts the share through ShareDialog first, and
 * only then posts an empty Message to the dialog's handler.
 */
package share;

import android.os.Message;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 短信分享。
 */
class ShareSmsClickListener implements View.OnClickListener {
    final ShareDialog shareDialog;

    ShareSmsClickListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }
    @Override
    public void onClick(View v) {
        shareDialog.shareTo(SHARE_MEDIA.SMS);
        shareDialog.handler.sendMessage(new Message());
    }
}
