/*
 * Talks to the server for the face-labelling screen: fetches the full tag list and publishes a
 * photo post, each returned as an RxJava Observable of the JSON-decoded reply. Requests run on the
 * IO scheduler and results arrive on the main thread. Neither method uses its context argument,
 * and no request is sent until the returned Observable is subscribed.
 */
package com.seltador.facelink.ui.album.model;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.seltador.facelink.convert.JsonConverter;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.DrupalTag;
import com.seltador.facelink.model.PublishPhotoParam;
import com.seltador.facelink.ui.album.contract.LabelFaceContract;

import java.io.Serializable;
import java.util.List;

public class LabelFaceModel implements LabelFaceContract.Model {
    private static final String TAG = LabelFaceModel.class.getSimpleName();
    private final String[] projection = new String[] {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };

    @Override
    public Observable<DrupalResponse<List<DrupalTag>>> loadAllPhotoTags(Context context) {
        // The empty braces create an anonymous subclass, whose generic superclass keeps the full
        // nested response type available at runtime through reflection.
        return OkGo.<DrupalResponse<List<DrupalTag>>>get("http://api.example/faceweb_new/api/get-tags").converter(new JsonConverter<DrupalResponse<List<DrupalTag>>>() {
        })
                .adapt(new ObservableBody<DrupalResponse<List<DrupalTag>>> ())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DrupalResponse<Serializable>> publishPhoto(Context context, final PublishPhotoParam param) {
        // Every optional field is sent, with null becoming an empty string; e.g. file_id null
        // sends "" and file_id 42 sends "42".
        return OkGo.<DrupalResponse<Serializable>>post("http://api.example/faceweb_new/api/facelink/addArticle")
                .params("title", param.title)
                .params("file_id", null == param.file_id ? "" : param.file_id.toString())
                .params("app", null == param.app ? "" : param.app.toString())
                .params("related_nid", null == param.related_nid ? "" : param.related_nid.toString())
                .params("nid", null == param.nid ? "" : param.nid.toString())
                .params("similarity", null == param.similarity ? "" : param.similarity.toString())
                .params("extra", null == param.extra ? "" : new Gson().toJson(param.extra))
                .params("tag_ids", TextUtils.isEmpty(param.tag_ids) ? "" : param.tag_ids)
                .params("device", TextUtils.isEmpty(param.device) ? "" : param.device)
                .params("author_latitude", null == param.author_latitude ? "" : param.author_latitude.toString())
                .params("author_longitude", null == param.author_longitude ? "" : param.author_longitude.toString())
                .params("pic_latitude", null == param.pic_latitude ? "" : param.pic_latitude.toString())
                .params("pic_longitude", null == param.pic_longitude ? "" : param.pic_longitude.toString())
                .params("labels", TextUtils.isEmpty(param.labels) ? "" : param.labels)

                .converter(new JsonConverter<DrupalResponse<Serializable>>(DrupalResponse.class))
                .adapt(new ObservableBody<DrupalResponse<Serializable>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
