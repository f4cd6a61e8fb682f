/*
 * Builds the network observables behind the collection screen: one fetches a page of liked items,
 * the other fetches the article list for a node and turns each picture's embedded face JSON into
 * FaceData objects. Both build an OkGo GET request, convert the body with JsonConverter, adapt it
 * to an RxJava Observable, run the request on the IO scheduler and deliver results on the Android
 * main thread. No state is kept between calls, so each method only returns a new Observable for
 * its caller to subscribe to.
 */
package com.seltador.facelink.ui.personal.model;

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
import com.seltador.facelink.model.MyCollection;
import com.seltador.facelink.ui.personal.contract.MyCollectionContract;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionModel implements MyCollectionContract.Model {

    @Override
    public Observable<DrupalResponse<List<MyCollection>>> getCollectionListData(int pagerCount) {
        // The page number is appended to the query string unchanged, e.g. pagerCount 2 gives a URL
        // ending in page?page=2.
        String url = "http://api.server.example/faceweb_new/api/my-liked-list/page?page=" + pagerCount;
        return OkGo.<DrupalResponse<List<MyCollection>>>get(url)
                .converter(new JsonConverter<DrupalResponse<List<MyCollection>>>() {
                })
                .adapt(new ObservableBody<DrupalResponse<List<MyCollection>>>())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<FaceLinkPictureModel>> getSquareDynamicListData(int nid) {
        // The node id is the last path segment, e.g. nid 42 gives a URL ending in article-list/42.
        String url = "http://api.server.example/faceweb_new/api/article-list/" + nid;
        return OkGo.<DrupalResponse<List<FaceLinkPictureModel>>>get(url)
                .converter(new JsonConverter<DrupalResponse<List<FaceLinkPictureModel>>>() {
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
                        if (listDrupalResponse == null) {
                            // A null body becomes an empty list, so the subscriber sees no items.
                            return new ArrayList<>();
                        } else if (listDrupalResponse.success.equals(1)) {
                            // parse the face data JSON stored in each picture
                            List<FaceLinkPictureModel> faceLinkPictureModel = listDrupalResponse.data;
                            Gson gson = new Gson();
                            for (FaceLinkPictureModel model : faceLinkPictureModel) {
                                // Each item's facephoto string is parsed as a JSON array of
                                // FaceData; the TypeToken keeps the List element type that erasure
                                // would drop.
                                List<FaceData> faceData = gson.fromJson(model.getFacephoto(), new TypeToken<List<FaceData>>() {
                                }.getType());
                                model.setFaceData(faceData);
                            }
                            return listDrupalResponse.data;
                        } else {
                            // When success is anything other than 1, the data list goes on without
                            // face parsing.
                            return listDrupalResponse.data;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
