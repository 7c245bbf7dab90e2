/*
 * Hands the close to ShareDialog's handler by sending it an empty Message, the same signal
 * CopyLinkClickListener sends after copying.
 */
package share;

import android.os.Message;
import android.view.View;

/**
 * 取消：关闭分享对话框。
 */
class CancelClickListener implements View.OnClickListener {
    final ShareDialog shareDialog;

    CancelClickListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }
    @Override
    public void onClick(View v) {
        shareDialog.handler.sendMessage(new Message());
    }
}
