package com.example.wls.demo;

import android.view.View;

class ClearContentListener implements View.OnClickListener {
    final PushArticleActivity owner;

    ClearContentListener(PushArticleActivity pushArticleActivity) {
        owner = pushArticleActivity;
    }

    @Override
    public void onClick(View v) {
        owner.editor.redo();
    }
}
