package com.example.wls.demo;

import android.content.DialogInterface;

class DialogDismissRunnerListener implements DialogInterface.OnClickListener {
    final PushArticleActivity owner;

    DialogDismissRunnerListener(PushArticleActivity pushArticleActivity) {
        owner = pushArticleActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        owner.runOnUiThread(new PushArticleSaveTask(this, dialog));
    }
}
