package com.example.wls.demo;

import android.view.View;

class UndoClickListener implements View.OnClickListener {
    final PushArticleActivity owner;

    UndoClickListener(PushArticleActivity pushArticleActivity) {
        owner = pushArticleActivity;
    }

    @Override
    public void onClick(View v) {
        owner.editor.undo();
    }
}
