/*
 * Click handler for the article editor's redo button; it delegates straight to the editor's redo.
 */
package com.example.wls.demo;

import android.view.View;

class PushArticleRedoClickListener implements View.OnClickListener {
    final PushArticleActivity owner;

    PushArticleRedoClickListener(PushArticleActivity pushArticleActivity) {
        owner = pushArticleActivity;
    }

    @Override
    public void onClick(View v) {
        owner.editor.redo();
    }
}
