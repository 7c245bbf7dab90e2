/*
 * Captures List<AttentionBean> as a runtime type so Gson can read a JSON array into a list of
 * those beans.
 */
package com.example.wls.demo;

import bean.AttentionBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class AttentionListTypeToken extends TypeToken<List<AttentionBean>> {
    final AttentionActivity activity;

    AttentionListTypeToken(AttentionActivity activity) {
        this.activity = activity;
    }
}
