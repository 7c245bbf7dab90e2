/*
 * Closes the confirmation dialog and then finishes the article activity that owns it.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final PushArticleActivity owner;

    ExitConfirmListener(PushArticleActivity pushArticleActivity) {
        owner = pushArticleActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing before finish() closes the dialog while its window still exists.
        dialog.dismiss();
        owner.finish();
    }
}
