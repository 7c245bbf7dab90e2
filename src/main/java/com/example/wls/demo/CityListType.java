/*
 * Gson type token for List<CityBean>, used to parse a JSON array into city beans.
 */
package com.example.wls.demo;

import bean.CityBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CityListType extends TypeToken<List<CityBean>>{
    final CityActivity activity;

    CityListType(CityActivity cityActivity) {
        activity = cityActivity;
    }
}
