/*
 * Subclassing TypeToken keeps the full type List<CommentListBean> at runtime, so Gson can parse a
 * JSON array into that list.
 */
package com.example.wls.demo;

import bean.CommentListBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ArticleCommentListTypeToken extends TypeToken<List<CommentListBean>> {
    final ArticalDetailActivity activity;

    ArticleCommentListTypeToken(ArticalDetailActivity activity) {
        this.activity = activity;
    }
}
