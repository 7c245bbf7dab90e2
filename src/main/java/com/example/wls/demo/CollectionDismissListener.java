package com.example.wls.demo;

import android.content.DialogInterface;

class CollectionDismissListener implements DialogInterface.OnClickListener {
    final CollectionMeActivity activity;

    CollectionDismissListener(CollectionMeActivity collectionMeActivity) {
        this.activity = collectionMeActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
