/*
 * Replacement for OkGo 3's request base (the library is not served): only the members this app
 * calls. Collects the url, tag, params and converter, then sends the request through
 * OkGo's OkHttpClient with the common headers.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableBody;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected Converter<T> converter;
    protected ProgressRequestBody.UploadInterceptor uploadInterceptor;

    public Request(String url) {
        this.url = url;
    }

    /** OkGo.cancelTag(tag) cancels this request. */
    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** isReplace is taken as the callers pass it (empty): a repeated name replaces the value. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    /** Called on the sending thread while the request body is written. */
    @SuppressWarnings("unchecked")
    public R uploadInterceptor(ProgressRequestBody.UploadInterceptor uploadInterceptor) {
        this.uploadInterceptor = uploadInterceptor;
        return (R) this;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    /** A new, not yet started call for this request. */
    public Call getRawCall() {
        return newCall(null, null);
    }

    public Observable<T> adapt(ObservableBody<T> adapter) {
        return adapter.adapt(this);
    }

    /**
     * Sends the request on OkHttp's threads and reports the body text (2xx) or the failure to the
     * callback on the main thread.
     */
    public void execute(final StringCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        newCall(callback, handler).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(Response.success(body));
                        }
                    });
                } catch (IOException e) {
                    postError(e);
                } finally {
                    response.close();
                }
            }

            private void postError(final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(Response.<String>error(e));
                    }
                });
            }
        });
    }

    /** The body to send, or null for a request without one. */
    protected abstract RequestBody generateRequestBody();

    protected abstract okhttp3.Request.Builder generateRequestBuilder(RequestBody body);

    private Call newCall(final StringCallback callback, final Handler handler) {
        RequestBody body = generateRequestBody();
        if (body != null) {
            body = new ProgressRequestBody(body, new ProgressRequestBody.UploadInterceptor() {
                @Override
                public void uploadProgress(final Progress progress) {
                    if (uploadInterceptor != null) {
                        uploadInterceptor.uploadProgress(progress);
                    }
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.uploadProgress(progress);
                            }
                        });
                    }
                }
            });
        }
        okhttp3.Request.Builder builder = generateRequestBuilder(body).tag(tag);
        for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return OkGo.getInstance().getOkHttpClient().newCall(builder.build());
    }
}
