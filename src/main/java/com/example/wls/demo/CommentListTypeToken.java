/*
 * Gson type token for List<CommentListBean>, letting a JSON array parse into that generic list.
 */
package com.example.wls.demo;

import bean.CommentListBean;

import java.util.List;

class CommentListTypeToken extends com.google.gson.reflect.TypeToken<List<CommentListBean>> {
    final CommentListActivity activity;
    CommentListTypeToken(CommentListActivity activity) {
        this.activity = activity;
    }
}
