/*
 * Builds the RxJava Observables that the check-user presenter subscribes to. Four methods wrap
 * OkGo POST requests whose JSON bodies JsonConverter turns into response objects; the work runs on
 * the io scheduler and results arrive on the Android main thread. Each request is tagged with its
 * own endpoint string. Three of them first cancel any request still running under that tag, and
 * this cancelling happens when the method is called, not when it is subscribed. upBackground
 * instead reads a local image, Base64-encodes it and posts it, reporting upload progress and then
 * the parsed upload result through one Progress stream.
 */
package com.seltador.facelink.ui.checkuser.model;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import com.google.gson.Gson;
import com.jaydenxiao.common.security.DESBase64Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableBody;
import com.seltador.facelink.convert.JsonConverter;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FollowResponse;
import com.seltador.facelink.model.GetUserFollow;
import com.seltador.facelink.model.Personal;
import com.seltador.facelink.ui.checkuser.contract.CheckUserContract;
import com.seltador.facelink.util.LoginStore;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;

public class CheckUserModel implements CheckUserContract.Model {
    @Override
    public Observable<DrupalResponse<Personal>> getUserData(int uid, int isSelf) {
        // The empty anonymous body after the JsonConverter constructor creates a subclass, the
        // usual way to keep a generic type argument such as DrupalResponse<Personal> at runtime.
        // The non-generic responses below pass a Class instead. No earlier request is cancelled
        // here, so overlapping profile requests can both complete.
        return OkGo.<DrupalResponse<Personal>>post("http://api.example/faceweb_new/api/facelink/get_my_infomation")
                .tag("http://api.example/faceweb_new/api/facelink/get_my_infomation")
                .params("uid", uid)
                .params("is_self", isSelf)
                .converter(new JsonConverter<DrupalResponse<Personal>>() {
                })
                .adapt(new ObservableBody<DrupalResponse<Personal>>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<FollowResponse> followOrUnFollow(int followUid) {
        // Any follow request still in flight, for any uid, is dropped as soon as a new one is
        // built, so a rapid second call supersedes the first.
        OkGo.getInstance().cancelTag("http://api.example/faceweb_new/api/facelink/follow");

        return OkGo.<FollowResponse>post("http://api.example/faceweb_new/api/facelink/follow")
                .tag("http://api.example/faceweb_new/api/facelink/follow")
                .params("follow_uid", followUid)
                .converter(new JsonConverter<FollowResponse>(FollowResponse.class))
                .adapt(new ObservableBody<FollowResponse>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<GetUserFollow> getUserFollow() {
        // As with follow, building a new request cancels the previous one under the same tag
        // before this one is created.
        OkGo.getInstance().cancelTag("http://api.example/faceweb_new/api/facelink/get_follow_user");

        return OkGo.<GetUserFollow>post("http://api.example/faceweb_new/api/facelink/get_follow_user")
                .tag("http://api.example/faceweb_new/api/facelink/get_follow_user")
                .converter(new JsonConverter<GetUserFollow>(GetUserFollow.class))
                .adapt(new ObservableBody<GetUserFollow>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<GetUserFollow> getFans() {
        OkGo.getInstance().cancelTag("http://api.example/faceweb_new/api/facelink/get_fans");

        return OkGo.<GetUserFollow>post("http://api.example/faceweb_new/api/facelink/get_fans")
                .tag("http://api.example/faceweb_new/api/facelink/get_fans")
                .converter(new JsonConverter<GetUserFollow>(GetUserFollow.class))
                .adapt(new ObservableBody<GetUserFollow>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<Progress> upBackground(final Context context, final String uri) {
        // Observable.create defers the file read and the network call until subscription. No
        // subscribeOn is applied, so the file is read on whatever thread subscribes, while OkGo
        // runs the upload itself asynchronously.
        return Observable.create(new ObservableOnSubscribe<Progress>() {
            @Override
            public void subscribe(final ObservableEmitter<Progress> emitter) throws Exception {
                long time = new Date().getTime();
                // The upload name is the logged-in user's name joined to the current epoch
                // milliseconds: user name u at time 1234 gives u_1234.jpg. The same name is
                // appended to a fixed prefix to form the filepath parameter.
                String fileName = LoginStore.loadLogin(context).getUser().getName() + "_" + time + ".jpg";
                String filePath = "public://field/image/" + fileName;
                String fileData = null;
                File file = new File(uri);
                FileInputStream inputFile = new FileInputStream(file);
                // The whole file is loaded into one byte array sized by file.length() and then
                // Base64-encoded, so the encoded string for the entire image is held in memory and
                // sent as a form field.
                byte[] buffer = new byte[(int) file.length()];
                inputFile.read(buffer);
                inputFile.close();
                fileData = DESBase64Util.base64Encode(buffer);
                // Tagged with this anonymous subscribe object, so the endpoint-string cancelTag
                // calls used elsewhere do not reach this upload.
                OkGo.<String>post("https://api.example/faceweb_new/api/facelink/file_upload")
                        .tag(this)
                        .params("filename", fileName)
                        .params("filepath", filePath)
                        .params("file", fileData)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Progress progress = new Progress();
                                // Subscribers tell the final result apart from intermediate
                                // progress updates by this "onSuccess" tag; extra1 carries the
                                // parsed DrupalImageUploadResponse, and the stream completes right
                                // after.
                                progress.tag = "onSuccess";
                                progress.extra1 = new Gson().fromJson(response.body(), DrupalImageUploadResponse.class);
                                emitter.onNext(progress);
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(Response<String> response) {
                                // A failed upload ends the stream with the response's exception,
                                // and no result Progress is emitted.
                                emitter.onError(response.getException());
                            }

                            @Override
                            public void uploadProgress(Progress progress) {
                                // Intermediate progress objects from OkGo are forwarded unchanged,
                                // so every item except the last has a tag other than "onSuccess".
                                emitter.onNext(progress);
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

}
