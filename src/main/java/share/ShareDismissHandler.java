/*
 * Dismisses the owning ShareDialog on any message if it is still showing, then nulls its dialog
 * field so later messages are ignored.
 */
package share;

import android.os.Handler;
import android.os.Message;

class ShareDismissHandler extends Handler{
    final ShareDialog shareDialog;

    ShareDismissHandler(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if(shareDialog.dialog != null && shareDialog.dialog.isShowing()){
            shareDialog.dialog.dismiss();
            shareDialog.dialog = null;
        }
    }
}
