/*
 * Replacement for okrx2's ObservableBody (the library is not served): only the members this app
 * calls. Request.adapt(new ObservableBody<T>()) gives an Observable of the converted body.
 */
package com.lzy.okrx2.adapter;

import com.lzy.okgo.request.base.Request;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ObservableBody<T> {

    /**
     * Each subscription sends the request on the subscribing thread and emits the converter's
     * result, or an error for a network failure, a non-2xx status or a converter exception.
     */
    public Observable<T> adapt(final Request<T, ?> request) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                T body;
                okhttp3.Response response = null;
                try {
                    response = request.getRawCall().execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    body = request.getConverter().convertResponse(response);
                } catch (Throwable e) {
                    emitter.tryOnError(e);
                    return;
                } finally {
                    if (response != null) {
                        response.close();
                    }
                }
                emitter.onNext(body);
                emitter.onComplete();
            }
        });
    }
}
