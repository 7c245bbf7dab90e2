/*
 * Starts a QQ share through shareTo and at once posts the dismiss message; the share result is
 * toasted later by ShareResultListener.
 */
package share;

import android.os.Message;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareQqClickListener implements View.OnClickListener {
    final ShareDialog shareDialog;

    ShareQqClickListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }
    @Override
    public void onClick(View v) {
        shareDialog.shareTo(SHARE_MEDIA.QQ);
        shareDialog.handler.sendMessage(new Message());
    }
}
