/*
 * Dialog button handler on the article screen that hands a PushArticleSaveTask, built from this
 * listener and the clicked dialog, to the activity's UI thread.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class SaveDraftClickListener implements DialogInterface.OnClickListener {
    final PushArticleActivity activity;

    SaveDraftClickListener(PushArticleActivity pushArticleActivity) {
        activity = pushArticleActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        activity.runOnUiThread(new PushArticleSaveTask(this, dialog));
    }
}
