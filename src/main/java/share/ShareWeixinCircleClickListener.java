/*
 * Starts a WEIXIN_CIRCLE share through shareTo and at once posts the dismiss message; the share
 * result is toasted later by ShareResultListener.
 */
package share;

import android.os.Message;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareWeixinCircleClickListener implements View.OnClickListener {
    final ShareDialog shareDialog;

    ShareWeixinCircleClickListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }
    @Override
    public void onClick(View v) {
        shareDialog.shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
        shareDialog.handler.sendMessage(new Message());
    }
}
