package com.example.wls.demo;

import android.view.View;

class RedoClickListener implements View.OnClickListener {
    final PushArticleActivity owner;

    RedoClickListener(PushArticleActivity pushArticleActivity) {
        owner = pushArticleActivity;
    }

    @Override
    public void onClick(View v) {
        owner.editor.redo();
    }
}
