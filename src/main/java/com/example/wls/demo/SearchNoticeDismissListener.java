/*
 * Dialog button handler on the main screen: a click on whichever button it is attached to just
 * dismisses that dialog.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class SearchNoticeDismissListener implements DialogInterface.OnClickListener {
    final MainActivity owner;

    SearchNoticeDismissListener(MainActivity mainActivity) {
        owner = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
