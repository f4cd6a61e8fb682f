/*
 * Backs the app-album screen: lists the image files stored in the app's own album directory, and
 * uploads a chosen image to the server's general file-upload endpoint. Both are cold RxJava
 * Observables that run on the IO scheduler and deliver on the main thread. The upload emits OkGo
 * Progress updates and ends with a Progress tagged "onSuccess" whose extra1 carries the parsed
 * server reply.
 */
package com.seltador.facelink.ui.album.model;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.provider.MediaStore;
import android.util.Log;

import com.google.gson.Gson;
import com.jaydenxiao.common.security.DESBase64Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.seltador.facelink.AppDirectories;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.album.contract.FacelinkAlbumContracat;
import com.seltador.facelink.util.LoginStore;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FacelinkAlbumModel implements FacelinkAlbumContracat.Model {
    private static final String TAG = FacelinkAlbumModel.class.getSimpleName();
    private final String[] projection = new String[] {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };

    @Override
    public Observable<List<Image>> loadFacelinkImages(final Context context, final String path) {
        return Observable.create(new ObservableOnSubscribe<List<Image>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Image>> e) throws Exception {
                // Files come from the app album directory on disk rather than from the image
                // store, so any file in it is listed regardless of type.
                String dir = AppDirectories.getAppAlbumDir();
                File file = new File(dir);
                File[] files = file.listFiles();
                List<Image> images = new ArrayList<>();
                // listFiles() gives null when the directory does not exist yet
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        // Each id is the file's position in the listFiles array, 0 to n-1, and
                        // Java does not fix that order, so ids are only meaningful within one
                        // emitted list.
                        images.add(new Image(i,files[i].getName(),files[i].getPath(),false));
                    }
                }
                // A missing or empty directory yields an empty list rather than an error.
                e.onNext(images);
                e.onComplete();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    @Override
    public Observable<Progress> uploadImage(final Context context, final String uri) {
        return Observable.create(new ObservableOnSubscribe<Progress>() {
            @Override
            public void subscribe(final ObservableEmitter<Progress> e) throws Exception {
                // The name combines login name and millisecond time, e.g. u1 at millis 123 gives
                // u1_123.jpg, with filepath adding the fixed image prefix.
                String filename = LoginStore.loadLogin(context).getUser().getName() +"_"+ new Date().getTime() + ".jpg";
                String filepath = "public://field/image/" + filename;

                // Read from the selected file
                File img = new File(uri);
                FileInputStream f = new FileInputStream(img);
                int size = (int) img.length();
                byte[] bytes = new byte[size];
                f.read(bytes);
                f.close();
                // The entire file is held in memory and sent Base64-encoded as a single form
                // field.
                String imageBase64 = DESBase64Util.base64Encode(bytes);

                // Unlike the album and image-select models, this upload has no background or
                // head-picture choice and always uses the general upload endpoint.
                final String url = "https://api.example/faceweb_new/api/facelink/file_upload";

                final PostRequest<String> postRequest = OkGo.<String>post(url)
                        .tag(this)
                        .params("filename", filename)
                        .params("filepath",filepath)
                        .params("file", imageBase64);

                // The call returns at once; completion, error and progress all reach the emitter
                // later through this callback.
                postRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG,"onSuccess");
                        Progress progress = new Progress();
                        progress.tag = "onSuccess";
                        // On success the parsed reply rides in extra1 of a Progress tagged
                        // "onSuccess", then the stream completes.
                        progress.extra1 = new Gson().fromJson(response.body(), DrupalImageUploadResponse.class);
                        e.onNext(progress);
                        e.onComplete();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.i(TAG,"onError");
                        e.onError(response.getException());
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        Log.i(TAG,"uploadProgress");
                        // Intermediate progress is forwarded before the final "onSuccess" item.
                        e.onNext(progress);
                    }
                });
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
}
