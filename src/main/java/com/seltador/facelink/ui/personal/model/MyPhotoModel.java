/*
 * Fetches one page of a user's photos with a GET request and decodes the JSON body into a
 * DrupalResponse holding MyPhoto items. The Observable does its network work on the IO scheduler
 * and delivers results on the Android main thread.
 */
package com.seltador.facelink.ui.personal.model;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.seltador.facelink.convert.JsonConverter;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.MyPhoto;
import com.seltador.facelink.ui.personal.contract.MyPhotoContract;

import java.util.List;

public class MyPhotoModel implements MyPhotoContract.Model {

    @Override
    public Observable<DrupalResponse<List<MyPhoto>>> getPhotosListData(int uid, int pagerCount) {
        // The user id goes into the path and the page into the query, e.g. uid 7 and pagerCount 3
        // give a URL ending in user-article-list/7/page?page=3.
        String url = "http://api.server.example/faceweb_new/api/user-article-list/" + uid + "/page?page=" + pagerCount;
        return OkGo.<DrupalResponse<List<MyPhoto>>>get(url)
                .converter(new JsonConverter<DrupalResponse<List<MyPhoto>>>() {
                })
                .adapt(new ObservableBody<DrupalResponse<List<MyPhoto>>>())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
