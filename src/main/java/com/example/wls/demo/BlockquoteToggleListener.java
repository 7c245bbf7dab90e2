/*
 * Toggles a quote-style text background in the article editor and swaps the toolbar icon to match,
 * keeping its own on/off flag.
 */
package com.example.wls.demo;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

class BlockquoteToggleListener implements View.OnClickListener {
    final PushArticleActivity owner;
    /**
     * Starts false, so the first click applies the push_bg background and shows the quotes_to
     * icon.
     */
    private boolean blockquoteOn;

    BlockquoteToggleListener(PushArticleActivity pushArticleActivity) {
        owner = pushArticleActivity;
    }

    @Override
    public void onClick(View v) {
        // Reads the flag before it is flipped below: when on, it resets to white, otherwise it
        // applies the push_bg color.
        owner.editor.setTextBackgroundColor(blockquoteOn ? Color.WHITE: ContextCompat.getColor(AppContext.getInstance(),R.color.push_bg));
        if (blockquoteOn) {
            owner.findViewById(R.id.action_blockquote_img).setBackgroundResource(R.drawable.quotes);
        } else {
            owner.findViewById(R.id.action_blockquote_img).setBackgroundResource(R.drawable.quotes_to);
        }
        // Flipping last keeps the background choice and the icon choice above in step with the
        // same old state.
        blockquoteOn = !blockquoteOn;
    }
}
