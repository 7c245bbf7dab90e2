/*
 * Closes the PopupListMenu on any touch on the menu's root view.
 */
package popup;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

//触摸，popupMenu就消失
class PopupTouchDismissListener implements View.OnTouchListener {
    final PopupListMenu popup;

    PopupTouchDismissListener(PopupListMenu popup) {
        this.popup = popup;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        popup.dismiss();
        // Returning false leaves the event unconsumed; later events in the gesture find the popup
        // already cleared, so dismiss() does nothing.
        return false;
    }
}
