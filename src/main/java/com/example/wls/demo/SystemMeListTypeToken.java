/*
 * Keeps List<SystemMeBean> as a runtime type, letting Gson read a JSON array into that list.
 */
package com.example.wls.demo;

import bean.SystemMeBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 调用Gson解析成为list
 *
 */

class SystemMeListTypeToken extends TypeToken<List<SystemMeBean>> {
    final SystemMeActivity activity;

    SystemMeListTypeToken(SystemMeActivity activity) {
        this.activity = activity;
    }
}
