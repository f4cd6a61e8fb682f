/*
 * Replacement for OkGo 3's OkGo entry point (the library is not served): only the members this
 * app calls. One OkHttpClient with an in-memory cookie jar, common headers and request builders.
 */
package com.lzy.okgo;

import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static OkGo instance;

    private final CookieJarImpl cookieJar = new CookieJarImpl(new MemoryCookieStore());
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder().cookieJar(cookieJar).build();
    private final HttpHeaders commonHeaders = new HttpHeaders();

    private OkGo() {
    }

    /** The client is built on the first call; the app never initializes it otherwise. */
    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public CookieJarImpl getCookieJar() {
        return cookieJar;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    /** The headers are sent on every request built after this call. */
    public OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.headersMap.putAll(headers.headersMap);
        return this;
    }

    /** Cancels the queued and running calls whose request was given this tag. */
    public void cancelTag(Object tag) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
