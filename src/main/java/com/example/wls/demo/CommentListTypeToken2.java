package com.example.wls.demo;

import bean.CommentListBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclassing lets Gson keep the List<CommentListBean> type argument at runtime.
 */
class CommentListTypeToken2 extends TypeToken<List<CommentListBean>> {
    final ArticalDetailActivity activity;

    CommentListTypeToken2(ArticalDetailActivity activity) {
        this.activity = activity;
    }
}
