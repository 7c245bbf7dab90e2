/*
 * Sends a comment from the discussion dialog: it closes the dialog, reads and trims the typed
 * text, restarts the comment list at page one, posts the comment and then toggles the soft
 * keyboard.
 */
package com.example.wls.demo;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import share.DiscussDialog;

class ArticleDiscussSubmitListener implements View.OnClickListener {
    final ArticalDetailActivity activity;
    final DiscussDialog dialog;

    ArticleDiscussSubmitListener(ArticalDetailActivity activity, DiscussDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    // 评论的点击事件
    @Override
    public void onClick(View view) {
        //1.切换软键盘
        //2.去请求评论的数据
        dialog.dismiss();
        String content = activity.mEditdiscuss.getText().toString().trim();
        // Page is reset before comment() runs, so the comment list reloads from its first page.
        activity.page = 1;
        activity.comment(content);
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
