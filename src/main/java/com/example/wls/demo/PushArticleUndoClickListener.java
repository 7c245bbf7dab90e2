/*
 * Click handler for the article editor's undo button; it delegates straight to the editor's undo.
 */
package com.example.wls.demo;

import android.view.View;

class PushArticleUndoClickListener implements View.OnClickListener {
    final PushArticleActivity owner;

    PushArticleUndoClickListener(PushArticleActivity pushArticleActivity) {
        owner = pushArticleActivity;
    }

    @Override
    public void onClick(View v) {
        owner.editor.undo();
    }
}
