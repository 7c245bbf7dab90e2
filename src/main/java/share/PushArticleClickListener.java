/*
 * Reports choice 1 to the dialog's OnTypeSelectedListener, then posts an empty message so
 * PushDismissHandler closes the dialog.
 */
package share;

import android.os.Message;
import android.view.View;

class PushArticleClickListener implements View.OnClickListener {
    final PushTypeDialog pushDialog;

    PushArticleClickListener(PushTypeDialog pushDialog) {
        this.pushDialog = pushDialog;
    }
    @Override
    public void onClick(View v) {

        pushDialog.listener.onTypeSelected(1);
        pushDialog.handler.sendMessage(new Message());
    }
}
