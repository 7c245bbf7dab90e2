/*
 * Gson type token for List<AllClassBean>, letting a JSON array of classes be parsed into beans.
 */
package com.example.wls.demo;

import bean.AllClassBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ClassListType extends TypeToken<List<AllClassBean>> {
    final ClassificationActivity activity;

    ClassListType(ClassificationActivity classificationActivity) {
        super();
        activity = classificationActivity;
    }
}
