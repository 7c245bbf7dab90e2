/*
 * Keeps List<TitleBean> as a runtime type so Gson can read a JSON array into it.
 */
package com.example.wls.demo;

import bean.TitleBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class TitleListTypeToken extends TypeToken<List<TitleBean>> {
    final WelcomeActivity activity;

    TitleListTypeToken(WelcomeActivity activity) {
        this.activity = activity;
    }
}
