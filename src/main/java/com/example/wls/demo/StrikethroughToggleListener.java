/*
 * Toggles strikethrough in the article editor and swaps the toolbar icon between its pending and
 * normal images.
 */
package com.example.wls.demo;

import android.view.View;

class StrikethroughToggleListener implements View.OnClickListener {
    final PushArticleActivity owner;

    StrikethroughToggleListener(PushArticleActivity pushArticleActivity) {
        owner = pushArticleActivity;
    }

    @Override
    public void onClick(View v) {
        // strikePending lives on the activity, so the icon state survives across clicks of this
        // listener.
        if (!owner.strikePending) {
            owner.strikePending = true;
            owner.findViewById(R.id.action_strikethrough_img).setBackgroundResource(R.drawable.font_to);
        } else {
            owner.strikePending = false;
            owner.findViewById(R.id.action_strikethrough_img).setBackgroundResource(R.drawable.font);
        }
        // The editor call runs on every click in either branch; only the icon depends on the flag.
        owner.editor.setStrikeThrough();
    }
}
