/*
 * Reports choice 2 to the dialog's OnTypeSelectedListener, then posts an empty message so
 * PushDismissHandler closes the dialog.
 */
package share;

import android.os.Message;
import android.view.View;

class PushPicturesClickListener implements View.OnClickListener {
    final PushTypeDialog pushDialog;

    PushPicturesClickListener(PushTypeDialog pushDialog) {
        this.pushDialog = pushDialog;
    }
    @Override
    public void onClick(View v) {

        pushDialog.listener.onTypeSelected(2);
        pushDialog.handler.sendMessage(new Message());
    }
}
