/*
 * Reveals the comment area of an article screen: the list and frame always, the header row only
 * when comments exist.
 */
package com.example.wls.demo;

import android.view.View;

class DelayedDiscussShowRunnable implements Runnable {
    final ArticleWebViewClient owner;

    DelayedDiscussShowRunnable(ArticleWebViewClient articleWebViewClient) {
        owner = articleWebViewClient;
    }

    @Override
    public void run() {
        // With an empty comment list, discuss_Linear keeps whatever visibility it already had.
        if (owner.activity.commentListBeanList.size() > 0) {
            owner.activity.discuss_Linear.setVisibility(View.VISIBLE);
        }
        owner.activity.listview_discuss.setVisibility(View.VISIBLE);
        owner.activity.frame_layout.setVisibility(View.VISIBLE);
    }
}
