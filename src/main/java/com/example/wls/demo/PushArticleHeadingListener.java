package com.example.wls.demo;

import android.view.View;

class PushArticleHeadingListener implements View.OnClickListener {
    final PushArticleActivity owner;

    PushArticleHeadingListener(PushArticleActivity pushArticleActivity) {
        owner = pushArticleActivity;
    }

    @Override
    public void onClick(View v) {
        owner.editor.undo();
    }
}
