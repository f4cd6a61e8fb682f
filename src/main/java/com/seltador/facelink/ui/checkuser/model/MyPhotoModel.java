/*
 * Fetches photo data through two GET requests whose paths embed ids. The first returns a paged
 * list of a user's photos as the raw DrupalResponse. The second unwraps an article list to its
 * data list, after parsing each item's facephoto JSON string into FaceData objects. Both requests
 * run on the io scheduler and deliver on the Android main thread; neither sets a tag.
 */
package com.seltador.facelink.ui.checkuser.model;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.seltador.facelink.convert.JsonConverter;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FaceData;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.model.MyPhoto;
import com.seltador.facelink.ui.checkuser.contract.MyPhotoContract;

import java.util.ArrayList;
import java.util.List;

public class MyPhotoModel implements MyPhotoContract.Model {
    @Override
    public Observable<DrupalResponse<List<MyPhoto>>> getPhotosListData(int uid, int page) {
        // The id and page are joined into the URL: uid 7 and page 2 end the path with 7?page=2.
        return OkGo.<DrupalResponse<List<MyPhoto>>>get("http://api.example/faceweb_new/api/user-article-list/" + uid + "?page=" + page).converter(new JsonConverter<DrupalResponse<List<MyPhoto>>>() {
        })
                .adapt(new ObservableBody<DrupalResponse<List<MyPhoto>>>())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<List<FaceLinkPictureModel>> getSquareDynamicListData(int id) {
        return OkGo.<DrupalResponse<List<FaceLinkPictureModel>>>get("http://api.example/faceweb_new/api/article-list/" + id).converter(new JsonConverter<DrupalResponse<List<FaceLinkPictureModel>>>() {
        })
                .adapt(new ObservableBody<DrupalResponse<List<FaceLinkPictureModel>>>())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .map(new Function<DrupalResponse<List<FaceLinkPictureModel>>, List<FaceLinkPictureModel>>() {
                    @Override
                    public List<FaceLinkPictureModel> apply(DrupalResponse<List<FaceLinkPictureModel>> listDrupalResponse) throws Exception {
                        // A null response maps to an empty list rather than an error.
                        if (listDrupalResponse == null) {
                            return new ArrayList<FaceLinkPictureModel>();
                        }
                        // Only when success equals 1 is each model's facephoto string parsed. For
                        // any other value, data is returned as received, without face data
                        // attached.
                        if (listDrupalResponse.success.equals(1)) {//success=1
                            List<FaceLinkPictureModel> data = listDrupalResponse.data;
                            Gson gson = new Gson();
                            for (FaceLinkPictureModel model : data) {
                                // The anonymous TypeToken subclass captures List<FaceData>, so
                                // Gson builds typed FaceData elements instead of generic maps.
                                // setFaceData then mutates each model in place inside the returned
                                // list.
                                List<FaceData> faceDatas = gson.fromJson(model.getFacephoto(), new TypeToken<List<FaceData>>() {
                                }.getType());
                                model.setFaceData(faceDatas);
                            }
                        }
                        return listDrupalResponse.data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

}
