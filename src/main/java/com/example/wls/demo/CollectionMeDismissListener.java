/*
 * Dialog button handler for the collection screen: whichever dialog button it is attached to, a
 * click just dismisses that dialog and does nothing else.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class CollectionMeDismissListener implements DialogInterface.OnClickListener {
    final CollectionMeActivity activity;

    CollectionMeDismissListener(CollectionMeActivity collectionMeActivity) {
        this.activity = collectionMeActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
