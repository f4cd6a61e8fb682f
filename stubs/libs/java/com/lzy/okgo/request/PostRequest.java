/*
 * Replacement for OkGo 3's PostRequest (the library is not served): only the members this app
 * calls. Sends the params as an application/x-www-form-urlencoded body, or the upJson object as
 * an application/json body.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private String json;

    public PostRequest(String url) {
        super(url);
    }

    /** The object's text at this call becomes the whole body; params are then not sent. */
    public PostRequest<T> upJson(JSONObject jsonObject) {
        this.json = jsonObject.toString();
        return this;
    }

    @Override
    protected RequestBody generateRequestBody() {
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        return form.build();
    }

    @Override
    protected okhttp3.Request.Builder generateRequestBuilder(RequestBody body) {
        return new okhttp3.Request.Builder().url(url).post(body);
    }
}
