/*
 * Toggles red text in the article editor: each click flips textColorPending and the a1 icon, then
 * sets the editor text colour from the new flag.
 */
package com.example.wls.demo;

import android.graphics.Color;
import android.view.View;

class PushArticleTextColorClickListener implements View.OnClickListener {
    final PushArticleActivity activity;

    PushArticleTextColorClickListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Unlike bold or italic, the colour is set outright, so the editor follows the flag rather
        // than its own toggle.
        if (!activity.textColorPending) {
            activity.findViewById(R.id.action_ziti_img).setBackgroundResource(R.drawable.a1_to);
            activity.textColorPending = true;
        } else {
            activity.findViewById(R.id.action_ziti_img).setBackgroundResource(R.drawable.a1);
            activity.textColorPending = false;
        }
        // The flag is flipped first, so on gives red and off gives black.
        activity.editor.setTextColor(activity.textColorPending ? Color.RED : Color.BLACK);
    }
}
