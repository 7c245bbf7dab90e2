package com.lzy.okhttputils.model;

import java.util.LinkedHashMap;

/**
 * A small replacement of the okhttputils library's request headers: name -> value.
 */
public class HttpHeaders {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(HttpHeaders headers) {
        headersMap.putAll(headers.headersMap);
    }
}
