/*
 * Uploads a local image file as a form post and reports the upload as a stream of Progress events.
 * Subscribing reads the whole file, passes its bytes through DESBase64Util.base64Encode and posts
 * the result with a generated name and path. Progress callbacks are forwarded as onNext. The
 * server reply is parsed and emitted as one Progress tagged "onSuccess", and then the stream
 * completes. A failed request ends the stream with onError, and every event is delivered on the
 * Android main thread.
 */
package com.seltador.facelink.ui.application.model;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Context;

import com.google.gson.Gson;
import com.jaydenxiao.common.security.DESBase64Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.ProgressRequestBody;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.ui.application.contract.ApplicationContract;
import com.seltador.facelink.util.LoginStore;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;

public class ApplicationModel implements ApplicationContract.Model {

    @Override
    public Observable<Progress> uploadImage(final Context context, final String uri) {
        // Nothing runs until a subscriber attaches, and each subscription reads the file again and
        // sends a new request.
        return Observable.create(new ObservableOnSubscribe<Progress>() {
            @Override
            public void subscribe(final ObservableEmitter<Progress> emitter) throws Exception {
                // The name is the logged-in user's name, an underscore and the current time in
                // milliseconds, so user x at time 123 gives x_123.jpg.
                String filename = LoginStore.loadLogin(context).getUser().getName()+"_"+new Date().getTime()+".jpg";
                String filepath = "public://field/image/"+filename;

                File file = new File(uri);
                FileInputStream fis = new FileInputStream(file);
                // The whole file goes into one buffer sized from its length, so the size must fit
                // in an int.
                int len = (int)file.length();
                byte[] buff = new byte[len];
                fis.read(buff);
                fis.close();

                String encryptBuff = DESBase64Util.base64Encode(buff);

                OkGo.<String>post("https://api.example/faceweb_new/api/facelink/file_upload")
                        .tag(this)
                        .params("filename", filename, new boolean[0])
                        .params("filepath", filepath, new boolean[0])
                        .params("file",encryptBuff, new boolean[0])
                        .params("type","web", new boolean[0])
                        .uploadInterceptor(new ProgressRequestBody.UploadInterceptor() {
                            @Override public void uploadProgress(Progress progress) {
                                emitter.onNext(progress);
                            }
                        })
                        .execute(new StringCallback() {
                            @Override public void onSuccess(Response<String> response) {
                                // The parsed reply travels in extra1, and the tag sets it apart
                                // from plain progress events; ApplicationPresenter uses the tag to
                                // recognise the result.
                                Progress progress = new Progress();
                                progress.tag = "onSuccess";
                                progress.extra1 = new Gson().fromJson(response.body(),DrupalImageUploadResponse.class);
                                emitter.onNext(progress);
                                emitter.onComplete();
                            }

                            @Override public void onError(Response<String> response) {
                                emitter.onError(response.getException());
                            }

                            @Override public void uploadProgress(Progress progress) {
                                emitter.onNext(progress);
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
