/*
 * Gson type token for List<MyDiscussBean>, so a JSON array can be parsed into that generic list.
 */
package com.example.wls.demo;

import bean.MyDiscussBean;

import java.util.List;

class CommentMeTypeToken extends com.google.gson.reflect.TypeToken<List<MyDiscussBean>> {
    final CommentMeActivity activity;
    CommentMeTypeToken(CommentMeActivity activity) {
        super();
        this.activity = activity;
    }
}
