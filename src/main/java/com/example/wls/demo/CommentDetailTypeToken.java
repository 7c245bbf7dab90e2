/*
 * Gson type token that keeps List<CommentListBean> as a full generic type for parsing a JSON
 * array.
 */
package com.example.wls.demo;

import bean.CommentListBean;

import java.util.List;

class CommentDetailTypeToken extends com.google.gson.reflect.TypeToken<List<CommentListBean>> {
    final CommentDetailActivtiy activity;
    CommentDetailTypeToken(CommentDetailActivtiy activity) {
        this.activity = activity;
    }
}
