/*
 * Click handler for the bottom comment bar: every tap only asks the article detail activity to
 * open its comment dialog.
 */
package com.example.wls.demo;

import android.view.View;

class ArticleDiscussClickListener implements View.OnClickListener {
    final ArticalDetailActivity activity;

    ArticleDiscussClickListener(ArticalDetailActivity activity) {
        this.activity = activity;
    }

    // 底部的评论的点击事件
    @Override
    public void onClick(View view) {
        activity.discussDialog();//评论对话框的显示
    }
}
