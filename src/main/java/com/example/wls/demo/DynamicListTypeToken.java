/*
 * Gson type token that captures the generic type List<DynamicBean> for parsing a JSON array into
 * that list.
 */
package com.example.wls.demo;

import bean.DynamicBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class DynamicListTypeToken extends TypeToken<List<DynamicBean>> {
    final PublishActivity activity;

    DynamicListTypeToken(PublishActivity publishActivity) {
        activity = publishActivity;
    }
}
