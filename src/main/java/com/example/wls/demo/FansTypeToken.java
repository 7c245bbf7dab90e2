/*
 * Gson type token for List<FansBean>, used to parse a JSON array into that list.
 */
package com.example.wls.demo;

import bean.FansBean;

import java.util.List;

class FansTypeToken extends com.google.gson.reflect.TypeToken<List<FansBean>>{
    final FansActivity activity;
    FansTypeToken(FansActivity activity) {
        super();
        this.activity = activity;
    }
}
