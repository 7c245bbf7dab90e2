/*
 * Keeps the comment send button's background in step with the comment box: the after style while
 * text is present, and the before style once the box is empty.
 */
package com.example.wls.demo;

import android.text.Editable;
import android.text.TextWatcher;

// 监视你写评论
class ArticleDiscussTextWatcher implements TextWatcher {
    final ArticalDetailActivity activity;

    ArticleDiscussTextWatcher(ArticalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        activity.mButtondiscuss.setBackgroundResource(R.drawable.discuss_style_after);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    // 通过判断输入框中的内容来更改后面按钮的背景
    @Override
    public void afterTextChanged(Editable s) {
        // The text is not trimmed here, so a box holding only spaces still counts as non-empty and
        // keeps the after style.
        if (activity.mEditdiscuss.getText().toString().equals("")) {
            activity.mButtondiscuss.setBackgroundResource(R.drawable.discuss_style_before);
        }else {
            activity.mButtondiscuss.setBackgroundResource(R.drawable.discuss_style_after);
        }
    }
}
