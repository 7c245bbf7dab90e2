/*
 * Toggles the text highlight in the article editor: each click flips backColorPending and its
 * toolbar icon, then sets the editor's text background to the push_bg colour when on or white when
 * off.
 */
package com.example.wls.demo;

import android.support.v4.content.ContextCompat;
import android.view.View;

class PushArticleBackgroundClickListener implements View.OnClickListener {
    final PushArticleActivity activity;

    PushArticleBackgroundClickListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.backColorPending) {
            activity.findViewById(R.id.action_beijing_img).setBackgroundResource(R.drawable.img_beijing_to);
            activity.backColorPending = true;
        } else {
            activity.findViewById(R.id.action_beijing_img).setBackgroundResource(R.drawable.img_beijing);
            activity.backColorPending = false;
        }
        // The flag was flipped above, so it now holds the new state; the return keeps the white
        // call from overriding it.
        if (activity.backColorPending) {
            activity.editor.setTextBackgroundColor(ContextCompat.getColor(AppContext.getInstance(), R.color.push_bg));
            return;
        }
        activity.editor.setTextBackgroundColor(ContextCompat.getColor(AppContext.getInstance(), R.color.white));
    }
}
