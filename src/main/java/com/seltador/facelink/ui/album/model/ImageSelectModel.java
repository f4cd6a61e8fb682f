/*
 * Drives the image picker for one album: queries the device image store for every image in a named
 * album, newest first, and uploads a chosen image with a label as Base64 form data. Both are
 * RxJava Observables run on the IO scheduler with results delivered on the main thread. The target
 * endpoint is chosen by the background and head-picture flags. The upload stream emits OkGo
 * Progress objects, then a Progress tagged "onSuccess" whose extra1 is the parsed reply.
 */
package com.seltador.facelink.ui.album.model;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.google.gson.Gson;
import com.jaydenxiao.common.security.DESBase64Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.ProgressRequestBody;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.album.contract.ImageSelectContract;
import com.seltador.facelink.util.LoginStore;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageSelectModel implements ImageSelectContract.Model{
    private static final String TAG = ImageSelectModel.class.getSimpleName();
    // 要查询MediaStore中的_id,_display_name,_data,width,height这5个字段的信息
    private final String[] projection = new String[] {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT
    };

    @Override
    public Observable<List<Image>> loadImages(final Context context, final String albumName) {
        return Observable.create(new ObservableOnSubscribe<List<Image>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Image>> e) throws Exception {
                ContentResolver cr = context.getContentResolver();
                // The album name is bound through the ? placeholder, so names with quotes or
                // spaces need no escaping.
                String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?";
                String[] selectionArgs = new String[]{albumName};
                // 得到对应相册中的所有图片，并按添加时间降序排序
                Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        selection,selectionArgs, MediaStore.Images.Media.DATE_ADDED);
                // A null cursor emits nothing and never completes.
                if (cursor != null) {
                    // Presizing to the row count avoids growing the list; rows whose files are
                    // missing make it shorter.
                    List<Image> images = new ArrayList<>(cursor.getCount());
                    if (cursor.moveToLast()) {
                        do {
                            // 检查是否已经取消观察
                            if (Thread.interrupted()) return;

                            // 获取到每张照片的id、名字和路径
                            long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                            String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                            String path = cursor.getString(cursor.getColumnIndex(projection[2]));
                            // Width and height start as null and stay null if reading them throws,
                            // so the image is still listed without dimensions.
                            Integer width = null;
                            Integer height = null;
                            try {
                                width = cursor.getInt(cursor.getColumnIndex(projection[3]));
                                height = cursor.getInt(cursor.getColumnIndex(projection[4]));
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }

                            // 如果该图片路径存在，则添加该图片到集合
                            if (new File(path).exists() ) {
                                images.add(new Image(id,name,path,false,width,height));
                            }
                        } while (cursor.moveToPrevious());
                    }
                    cursor.close();
                    // An album with no existing images produces one empty list and completion.
                    e.onNext(images);
                    e.onComplete();
                }
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }


    @Override
    public Observable<Progress> uploadImage(final Context context, final String uri, final Boolean changBackground, final Boolean changeHeadPic,final String label) {
        return Observable.create(new ObservableOnSubscribe<Progress>() {
            @Override
            public void subscribe(final ObservableEmitter<Progress> e) throws Exception {
                String login_name = LoginStore.loadLogin(context).getUser().getName();
                // For login name u1 at millis 123 the name is u1_123.jpg, and filepath puts the
                // fixed image prefix in front.
                String filename = login_name +"_"+ new Date().getTime() + ".jpg";
                String filepath = "public://field/image/" + filename;

                // Read from the selected file
                File img = new File(uri);
                FileInputStream f = new FileInputStream(img);
                int size = (int) img.length();
                byte[] bytes = new byte[size];
                f.read(bytes);
                f.close();
                // The whole file is loaded into memory and sent as one Base64 field.
                String imageBase64 = DESBase64Util.base64Encode(bytes);

                String url;
                // The background endpoint wins when both flags are true; either flag being null
                // throws NullPointerException on unboxing.
                if (changBackground) {
                    url = "https://api.example/faceweb_new/api/facelink/set_user_background";
                } else if (changeHeadPic) {
                    url = "https://api.example/faceweb_new/api/facelink/set_user_headpic";
                } else {
                    url = "https://api.example/faceweb_new/api/facelink/file_upload";
                }
                final PostRequest<String> postRequest = OkGo.<String>post(url)
                        .tag(this)
                        .params("filename", filename)
                        .params("filepath",filepath)
                        .params("file", imageBase64)
                        .params("type",label)
                        .uploadInterceptor(new ProgressRequestBody.UploadInterceptor() {
                            @Override
                            public void uploadProgress(Progress progress) {
                                e.onNext(progress);
                            }
                        });


                // execute is asynchronous; subscribe returns and the callbacks finish the stream
                // later.
                postRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG,"onSuccess");
                        Progress progress = new Progress();
                        progress.tag = "onSuccess";
                        // The reply body is parsed into the upload response type and sent in
                        // extra1 before completion.
                        progress.extra1 = new Gson().fromJson(response.body(), DrupalImageUploadResponse.class);
                        e.onNext(progress);
                        e.onComplete();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.i(TAG,"onError");
                        // Failure ends the stream with the exception stored on the response.
                        e.onError(response.getException());
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        Log.i(TAG,"uploadProgress");
                        e.onNext(progress);
                    }
                });
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
}
