/*
 * Gson type token for List<CollectionBean>, letting a JSON array be parsed into collection beans.
 */
package com.example.wls.demo;

import bean.CollectionBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CollectionListType extends TypeToken<List<CollectionBean>> {
    final CollectionActivity activity;

    CollectionListType(CollectionActivity collectionActivity) {
        activity = collectionActivity;
    }
}
