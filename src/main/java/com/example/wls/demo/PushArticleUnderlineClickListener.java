/*
 * Each click flips underlinePending and swaps the underline icon between img_xiaxian and
 * img_xiaxian_to, then toggles underline in the editor, a call made on both branches.
 */
package com.example.wls.demo;

import android.view.View;

class PushArticleUnderlineClickListener implements View.OnClickListener {
    final PushArticleActivity activity;

    PushArticleUnderlineClickListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.underlinePending) {
            activity.findViewById(R.id.action_xiaxian_img).setBackgroundResource(R.drawable.img_xiaxian_to);
            activity.underlinePending = true;
        } else {
            activity.findViewById(R.id.action_xiaxian_img).setBackgroundResource(R.drawable.img_xiaxian);
            activity.underlinePending = false;
        }
        activity.editor.setUnderline();
    }
}
