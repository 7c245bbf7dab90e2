/*
 * Dialog button listener that, when pressed, has the collection screen delete every id in its
 * selectedIds field.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class CollectionMeDeleteListener implements DialogInterface.OnClickListener {
    final CollectionMeActivity activity;
    CollectionMeDeleteListener(CollectionMeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteCollections(activity.selectedIds);
    }
}
