/*
 * Each click flips italicPending and swaps the italic icon between italics and italics_to, then
 * toggles italic in the editor whichever way the flag went.
 */
package com.example.wls.demo;

import android.view.View;

class PushArticleItalicClickListener implements View.OnClickListener {
    final PushArticleActivity activity;

    PushArticleItalicClickListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.italicPending) {
            activity.findViewById(R.id.action_italic_img).setBackgroundResource(R.drawable.italics_to);
            activity.italicPending = true;
        } else {
            activity.findViewById(R.id.action_italic_img).setBackgroundResource(R.drawable.italics);
            activity.italicPending = false;
        }
        activity.editor.setItalic();
    }
}
