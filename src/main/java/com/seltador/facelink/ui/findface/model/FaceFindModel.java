/*
 * Uploads a local image file for a face search and reports both the upload progress and the
 * server's parsed reply through one Observable. On subscription it names the upload after the
 * logged-in user and the current time, reads the whole file into memory, base64-encodes it and
 * posts it with OkGo. Progress updates are passed straight on. The reply arrives last as a
 * Progress tagged "onSuccess", followed by completion, while a failed request ends the stream with
 * its exception.
 */
package com.seltador.facelink.ui.findface.model;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.jaydenxiao.common.security.DESBase64Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.seltador.facelink.util.LoginStore;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.ui.findface.contract.FaceFindContract;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;

public class FaceFindModel implements FaceFindContract.Model {

    // 调试标记
    private static final String TAG = FaceFindModel.class.getSimpleName();

    /**
     * 获取图片上传进度信息
     */
    @Override
    public Observable<Progress> uploadImage(Context context, String uri) {
        // Only delivery is moved to the main thread. With no subscribeOn, the file read and the
        // encoding run on whatever thread subscribes.
        return Observable.create(new ObservableOnSubscribe<Progress>() {

            @Override
            public void subscribe(ObservableEmitter<Progress> emitter) throws Exception {
                // The upload name is the user's name, an underscore, the current time in
                // milliseconds and ".jpg". A user named u at time 42 gives u_42.jpg, and the same
                // name is appended to the server-side path below.
                String name = LoginStore.loadLogin(context).getUser().getName() + "_" + new Date().getTime() + ".jpg";
                String filepath = "public://field/image/" + name;

                // The buffer is sized from the file length cast to int, and the whole content is
                // read before encoding. The file bytes and their base64 text are therefore held in
                // memory together.
                File input = new File(uri);
                FileInputStream in = new FileInputStream(input);
                byte[] abyte = new byte[(int) input.length()];
                in.read(abyte);
                in.close();
                String data = DESBase64Util.base64Encode(abyte);

                OkGo.<String>post("https://server.example/faceweb_new/api/facelink/file_upload")
                        .tag(this)
                        .params("filename", name)
                        .params("filepath", filepath)
                        .params("file", data)
                        .params("type", "search")
                        .execute(new StringCallback() {
                            // The stream's element type is Progress, so the parsed
                            // DrupalImageUploadResponse is carried in extra1 of a new Progress
                            // tagged "onSuccess". Subscribers tell it apart from real progress
                            // items by that tag.
                            @Override
                            public void onSuccess(Response<String> response) {
                                Log.i(TAG, "onSuccess");
                                Progress p = new Progress();
                                p.tag = "onSuccess";
                                p.extra1 = new Gson().fromJson(response.body(), DrupalImageUploadResponse.class);

                                emitter.onNext(p);
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(Response<String> response) {
                                Log.i(TAG, "onError");
                                emitter.onError(response.getException());
                            }

                            @Override
                            public void uploadProgress(Progress progress) {
                                Log.i(TAG, "uploadProgress");
                                emitter.onNext(progress);
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

}
