/*
 * Gson type token carrying the full List<MyCollectionBean> type, so a JSON array parses into that
 * list despite erasure.
 */
package com.example.wls.demo;

import bean.MyCollectionBean;

import java.util.List;

class CollectionMeTypeToken extends com.google.gson.reflect.TypeToken<List<MyCollectionBean>> {
    final CollectionMeActivity activity;
    CollectionMeTypeToken(CollectionMeActivity activity) {
        this.activity = activity;
    }
}
