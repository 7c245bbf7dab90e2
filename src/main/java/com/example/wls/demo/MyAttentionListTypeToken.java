/*
 * Keeps List<MyAttentionBean> as a runtime type so Gson can turn a JSON array into that list.
 */
package com.example.wls.demo;

import bean.MyAttentionBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MyAttentionListTypeToken extends TypeToken<List<MyAttentionBean>> {
    final AttentionMeActivity activity;

    MyAttentionListTypeToken(AttentionMeActivity activity) {
        this.activity = activity;
    }
}
