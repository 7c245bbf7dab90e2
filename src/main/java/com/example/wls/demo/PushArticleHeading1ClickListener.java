/*
 * Toggles the H1 style in the article editor. Each heading level n here goes through
 * editor.setHeading(n + 1), and calling it again for an active level switches that level off.
 * Turning H1 on first switches off any active H4, H3 or H2, so only one heading flag stays set.
 */
package com.example.wls.demo;

import android.view.View;

class PushArticleHeading1ClickListener implements View.OnClickListener {
    final PushArticleActivity activity;

    PushArticleHeading1ClickListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.heading1Pending) {
            activity.heading1Pending = true;
            activity.findViewById(R.id.action_heading1_img).setBackgroundResource(R.drawable.h1_to);
            if (activity.heading4Pending) {
                activity.heading4Pending = false;
                activity.findViewById(R.id.action_heading4_img).setBackgroundResource(R.drawable.h4);
                activity.editor.setHeading(5);//取消h4标题样式
            }
            if (activity.heading3Pending) {
                activity.heading3Pending = false;
                activity.findViewById(R.id.action_heading3_img).setBackgroundResource(R.drawable.h3);
                activity.editor.setHeading(4);//取消h3的标题样式
            }
            if (activity.heading2Pending) {
                activity.heading2Pending = false;
                activity.findViewById(R.id.action_heading2_img).setBackgroundResource(R.drawable.h2);
                activity.editor.setHeading(3);//取消h2的标题样式
            }
        } else {
            activity.heading1Pending = false;
            activity.findViewById(R.id.action_heading1_img).setBackgroundResource(R.drawable.h1);
        }
        // Runs on both branches: it turns H1 on after the others are cleared, or turns it off when
        // the flag was already set.
        activity.editor.setHeading(2);//切换h1的标题样式
    }
}
