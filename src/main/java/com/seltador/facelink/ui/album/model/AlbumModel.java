/*
 * Gives the album screen two background jobs as RxJava Observables: scanning the device image
 * store to pick one cover image per album, and posting a chosen image file to the server as Base64
 * form data. Both do their work on the IO scheduler and deliver on the main thread. The upload
 * stream emits OkGo Progress objects while sending, then ends with one Progress whose tag is
 * "onSuccess" and whose extra1 holds the parsed server reply, so subscribers tell the final item
 * apart by that tag.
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
import com.seltador.facelink.model.Album;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.ui.album.contract.AlbumContract;
import com.seltador.facelink.util.LoginStore;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlbumModel implements AlbumContract.Model{
    private static final String TAG = AlbumModel.class.getSimpleName();
    // 要查询MediaStore中的bucket_display_name和_data两个字段的信息
    private final String[] projection = new String[] {
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };

    @Override
    public Observable<List<Album>> loadAlbumsAndImages(final Context context) {
        // Nothing runs until someone subscribes; the query then runs inside subscribe on the IO
        // thread chosen at the end of the chain.
        return Observable.create(new ObservableOnSubscribe<List<Album>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Album>> e) throws Exception {
                ContentResolver cr = context.getContentResolver();
                // 得到所有图片，并按添加时间降序排序
                Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        null, null, MediaStore.Images.Media.DATE_ADDED);
               // With a null cursor nothing is emitted and the stream neither completes nor
               // errors.
               if (cursor != null) {
                   List<Album> albums = new ArrayList<>(cursor.getCount());
                   // 记录已经遍历过的相册名字
                   Set<String> albumNames = new HashSet<>();
                   // The query sorts by date added in ascending order, so starting at the last row
                   // and stepping backwards visits images newest first; an empty result skips the
                   // loop and emits an empty list.
                   if (cursor.moveToLast()) {
                       do {
                           // 检查是否已经取消观察
                           if (Thread.interrupted()) return;

                           // 获取到每张照片的相册名字和路径
                           String name = cursor.getString(cursor.getColumnIndex(projection[0]));
                           String path = cursor.getString(cursor.getColumnIndex(projection[1]));

                           // 如果该图片路径存在，且相册名字没有被记录过，则添加该相册
                           if (new File(path).exists() && !albumNames.contains(name)) {
                               albums.add(new Album(name, path));
                               albumNames.add(name);
                           }
                       } while (cursor.moveToPrevious());
                   }
                   cursor.close();
                   // The whole list goes out as a single item, followed by completion.
                   e.onNext(albums);
                   e.onComplete();
               }
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Progress> uploadImage(final Context context, final String uri, final Boolean changBackground, final Boolean changeHeadPic) {
        return Observable.create(new ObservableOnSubscribe<Progress>() {
            @Override
            public void subscribe(final ObservableEmitter<Progress> e) throws Exception {

                // The file name joins the login name and the current millisecond time, e.g. user
                // u1 at millis 123 gives u1_123.jpg; filepath puts the fixed image prefix in front
                // of it.
                String filename = LoginStore.loadLogin(context).getUser().getName() +"_"+ new Date().getTime() + ".jpg";
                String filepath = "public://field/image/" + filename;

                // Read from the selected file
                File img = new File(uri);
                FileInputStream f = new FileInputStream(img);
                // The whole image is read into memory and then Base64-encoded as a form field, so
                // request size grows with the file.
                int size = (int) img.length();
                byte[] bytes = new byte[size];
                f.read(bytes);
                f.close();
                String imageBase64 = DESBase64Util.base64Encode(bytes);

                String url;
                // The background flag wins when both flags are true; a null flag throws
                // NullPointerException when unboxed.
                if (changBackground) {
                    url = "https://api.example/faceweb_new/api/facelink/set_user_background";
                } else if (changeHeadPic) {
                    url = "https://api.example/faceweb_new/api/facelink/set_user_headpic";
                } else {
                    url = "https://api.example/faceweb_new/api/facelink/file_upload";
                }
                final PostRequest<String> postRequest = OkGo.<String>post(url)
                        .tag(context)
                        .params("filename", filename)
                        .params("filepath",filepath)
                        .params("file", imageBase64);

                // execute is asynchronous: subscribe returns at once and the emitter is driven
                // later from these callbacks.
                postRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG,"onSuccess");
                        Progress progress = new Progress();
                        progress.tag = "onSuccess";
                        // The reply body is parsed into the upload response type and carried in
                        // extra1 for the subscriber.
                        progress.extra1 = new Gson().fromJson(response.body(), DrupalImageUploadResponse.class);
                        e.onNext(progress);
                        e.onComplete();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.i(TAG,"onError");
                        // A failed request ends the stream with the exception OkGo attached to the
                        // response.
                        e.onError(response.getException());
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        Log.i(TAG,"uploadProgress");
                        // Each progress update is passed on as-is, so subscribers see these before
                        // the final "onSuccess" item.
                        e.onNext(progress);
                    }
                });
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
}
