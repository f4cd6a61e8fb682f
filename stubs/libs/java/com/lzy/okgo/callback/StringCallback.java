/*
 * Replacement for OkGo 3's StringCallback (the library is not served): only the members this app
 * calls. Request.execute calls these on the Android main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    /** Called with the body text of a 2xx response. */
    public abstract void onSuccess(Response<String> response);

    /** Called with the network failure, or the non-2xx status, as the response's exception. */
    public void onError(Response<String> response) {
    }

    /** Called while a request body is being sent. */
    public void uploadProgress(Progress progress) {
    }
}
