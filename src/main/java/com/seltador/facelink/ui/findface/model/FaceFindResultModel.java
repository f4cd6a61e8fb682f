/*
 * Wraps two face-lookup requests as Observables that run on an IO thread and deliver on the main
 * thread. Each one parses the JSON body into a DrupalResponse holding a FindFaceResult. One looks
 * up a face by its id alone. The other sends a photo's publish parameters together with the face
 * id in a single request.
 */
package com.seltador.facelink.ui.findface.model;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.seltador.facelink.convert.JsonConverter;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FindFaceResult;
import com.seltador.facelink.model.PublishPhotoParam;
import com.seltador.facelink.ui.findface.contract.FindFaceResultContract;

public class FaceFindResultModel implements FindFaceResultContract.Model{

    @Override
    public Observable<DrupalResponse<FindFaceResult>> getFaceData(Long id) {

        // Posts the id as a long under face_id, so id must not be null because longValue is called
        // on it. The empty braces after JsonConverter create an anonymous subclass, which keeps
        // the full generic response type in its superclass signature where it can be read at
        // runtime.
        return OkGo.<DrupalResponse<FindFaceResult>>post("http://server.example/faceweb_new/api/facelink/get_face_information")
                .params("face_id", id.longValue())
                .converter(
                        new JsonConverter<DrupalResponse<FindFaceResult>>() {
                        }
                ).adapt(new ObservableBody<DrupalResponse<FindFaceResult>>())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Every field of params is sent, and a null or empty value becomes an empty string, so each
     * key is present in the request. For example, a null file_id goes out as "" rather than being
     * left out. title is the one field passed unchanged, and extra is sent as its Gson JSON form.
     * faceId must not be null, since toString is called on it directly.
     */
    @Override
    public Observable<DrupalResponse<FindFaceResult>> publishAndFindFace(PublishPhotoParam params, Long faceId) {
        return OkGo.<DrupalResponse<FindFaceResult>>post("http://server.example/faceweb_new/api/facelink/get_face_information_with_add")
                .params("type", TextUtils.isEmpty(params.type) ? "" : params.type)
                .params("title", params.title)
                .params("file_id", params.file_id != null ? params.file_id.toString() : "")
                .params("app", params.app != null ? params.app.toString() : "")
                .params("related_nid", params.related_nid != null ? params.related_nid.toString() : "")
                .params("nid", params.nid != null ? params.nid.toString() : "")
                .params("similarity", params.similarity != null ? params.similarity.toString() : "")
                .params("extra", params.extra != null ? new Gson().toJson(params.extra) : "")
                .params("tag_ids", TextUtils.isEmpty(params.tag_ids) ? "" : params.tag_ids)
                .params("device", TextUtils.isEmpty(params.device) ? "" : params.device)
                .params("author_latitude", params.author_latitude != null ? params.author_latitude.toString() : "")
                .params("author_longitude", params.author_longitude != null ? params.author_longitude.toString() : "")
                .params("pic_latitude", params.pic_latitude != null ? params.pic_latitude.toString() : "")
                .params("pic_longitude", params.pic_longitude != null ? params.pic_longitude.toString() : "")
                .params("labels", TextUtils.isEmpty(params.labels) ? "" : params.labels)
                .params("face_id", faceId.toString())
                .converter(new JsonConverter<DrupalResponse<FindFaceResult>>() {
                }).adapt(new ObservableBody<DrupalResponse<FindFaceResult>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
