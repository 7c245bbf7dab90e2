/*
 * Left-aligns the text in the activity's editor when a view is clicked, by delegating to the
 * editor's own alignment call.
 */
package com.example.wls.demo;

import android.view.View;

class AlignLeftListener implements View.OnClickListener {
    final PushArticleActivity owner;

    AlignLeftListener(PushArticleActivity pushArticleActivity) {
        owner = pushArticleActivity;
    }

    @Override
    public void onClick(View v) {
        owner.editor.setAlignLeft();
    }
}
