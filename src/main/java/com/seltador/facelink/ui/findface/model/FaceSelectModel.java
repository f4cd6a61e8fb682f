/*
 * Backs the face selection screen with two Observables. One cuts each detected face out of a
 * loaded bitmap, and the other uploads a local image file and reports progress and the server's
 * reply. Cropping runs on an IO thread and delivers on the main thread. The upload moves only its
 * delivery to the main thread. The upload stream emits progress items as they come and ends either
 * with one Progress tagged "onSuccess" carrying the parsed reply, or with the request's exception.
 */
package com.seltador.facelink.ui.findface.model;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;

import com.google.gson.Gson;
import com.jaydenxiao.common.security.DESBase64Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.seltador.facelink.util.FaceCropper;
import com.seltador.facelink.util.LoginStore;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.FaceData;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.findface.contract.FaceSelectContract;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FaceSelectModel implements FaceSelectContract.Model {

    // 调试标记
    private static final String TAG = FaceSelectModel.class.getSimpleName();

    // 要查询的内容
    private final String[] projection = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };

    /**
     * 获取人脸图像
     */
    @Override
    public Observable<List<Image>> getFaces(Context context, Bitmap resource, FaceData[] faceDatas) {
        // subscribeOn moves the cropping loop to an IO thread, and the results come back on the
        // main thread for the view.
        return Observable.create(new ObservableOnSubscribe<List<Image>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Image>> emitter) throws Exception {
                // Produces one unselected Image per FaceData, in input order. Each Image holds the
                // face id and a crop of resource made by FaceCropper from that face's data, with
                // 30 as the third argument. The whole list is emitted once and then the stream
                // completes, so an empty array yields a single empty list.
                int len = faceDatas.length;
                List<Image> images = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    FaceData data = faceDatas[i];

                    Image image = new Image();
                    image.bitmap = FaceCropper.cropFace(resource, data, 30);
                    image.isSelected = false;
                    image.id = data.getFace_id();
                    images.add(image);
                }
                emitter.onNext(images);
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * 获取图片上传进度信息
     */
    @Override
    public Observable<Progress> uploadImage(Context context, String uri) {
        // Without subscribeOn, the file read and the encoding run on the subscribing thread; only
        // delivery moves to the main thread.
        return Observable.create(new ObservableOnSubscribe<Progress>() {

            @Override
            public void subscribe(ObservableEmitter<Progress> emitter) throws Exception {
                // The upload name is the user's name, an underscore, the current time in
                // milliseconds and ".jpg", so user u at 42 ms gives u_42.jpg. The same name is
                // reused in the server-side path.
                String name = LoginStore.loadLogin(context).getUser().getName() + "_" + new Date().getTime() + ".jpg";
                String filepath = "public://field/image/" + name;

                File input = new File(uri);
                FileInputStream in = new FileInputStream(input);
                // Reads the whole file into a buffer sized by its length before base64 encoding.
                byte[] abyte = new byte[(int) input.length()];
                in.read(abyte);
                in.close();
                String data = DESBase64Util.base64Encode(abyte);

                // Posts the name, the path and the encoded content. No type field is sent, unlike
                // the upload in FaceFindModel.
                OkGo.<String>post("https://server.example/faceweb_new/api/facelink/file_upload")
                        .tag(this)
                        .params("filename", name)
                        .params("filepath", filepath)
                        .params("file", data)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Log.i(TAG, "onSuccess");
                                // The parsed reply travels in extra1 of a Progress tagged
                                // "onSuccess" so that it fits the Progress stream.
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
