/*
 * Click handler for the article editor's fourth heading button. A tap on an idle button marks it
 * pending and shows its active image. For each other heading button that was pending, it clears
 * that flag, restores the button's normal image and calls setHeading with that button's value,
 * leaving at most one of the four pending. A tap on a pending button only clears it.
 */
package com.example.wls.demo;

import android.view.View;

class PushArticleHeading4ClickListener implements View.OnClickListener {
    final PushArticleActivity owner;

    PushArticleHeading4ClickListener(PushArticleActivity pushArticleActivity) {
        owner = pushArticleActivity;
    }

    @Override
    public void onClick(View v) {
        if (!owner.heading4Pending) {
            owner.heading4Pending = true;
            owner.findViewById(R.id.action_heading4_img).setBackgroundResource(R.drawable.h4_to);
            if (owner.heading3Pending) {
                owner.heading3Pending = false;
                owner.findViewById(R.id.action_heading3_img).setBackgroundResource(R.drawable.h3);
                owner.editor.setHeading(4);
            }
            if (owner.heading2Pending) {
                owner.heading2Pending = false;
                owner.findViewById(R.id.action_heading2_img).setBackgroundResource(R.drawable.h2);
                owner.editor.setHeading(3);
            }
            if (owner.heading1Pending) {
                owner.heading1Pending = false;
                owner.findViewById(R.id.action_heading1_img).setBackgroundResource(R.drawable.h1);
                owner.editor.setHeading(2);
            }
        } else {
            owner.heading4Pending = false;
            owner.findViewById(R.id.action_heading4_img).setBackgroundResource(R.drawable.h4);
        }
        // Reached on both branches, so every tap passes 5 to the editor, whether the button is
        // being turned on or off.
        owner.editor.setHeading(5);
    }
}
