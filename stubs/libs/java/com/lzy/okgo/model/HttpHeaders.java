/*
 * Replacement for OkGo 3's HttpHeaders (the library is not served): only the members this app
 * calls. Names and values in the order they were put.
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    /** A second put with the same name replaces the value. */
    public void put(String key, String value) {
        headersMap.put(key, value);
    }
}
