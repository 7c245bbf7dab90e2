/*
 * Each click flips boldPending and swaps the bold icon between b1 and b1_to, then toggles bold in
 * the editor either way, so flag, icon and editor stay in step as long as they start in step.
 */
package com.example.wls.demo;

import android.view.View;

/**
 * 加粗按钮的点击事件
 *
 */

class PushArticleBoldClickListener implements View.OnClickListener {
    final PushArticleActivity activity;

    PushArticleBoldClickListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.boldPending) {
            activity.boldPending = true;
            activity.findViewById(R.id.action_bold_img).setBackgroundResource(R.drawable.b1_to);
        } else {
            activity.boldPending = false;
            activity.findViewById(R.id.action_bold_img).setBackgroundResource(R.drawable.b1);
        }
        activity.editor.setBold();//编辑器切换粗体
    }
}
