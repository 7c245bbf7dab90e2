/*
 * Closes the owning PushTypeDialog on any message if it is showing, then nulls its dialog field so
 * later messages do nothing.
 */
package share;

import android.os.Handler;
import android.os.Message;

class PushDismissHandler extends Handler {
    final PushTypeDialog dialog;

    PushDismissHandler(PushTypeDialog pushTypeDialog) {
        this.dialog = pushTypeDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (dialog.dialog != null && dialog.dialog.isShowing()) {
            dialog.dialog.dismiss();
            dialog.dialog = null;
        }
    }
}
