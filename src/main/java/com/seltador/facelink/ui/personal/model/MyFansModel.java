/*
 * Requests the current user's fans list as a POST with no parameters, turns the JSON body into a
 * DrupalResponse holding MyFollowAndFans items, and returns it as an Observable. The request runs
 * on the IO scheduler, and results are delivered on the Android main thread.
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
import com.seltador.facelink.model.MyFollowAndFans;
import com.seltador.facelink.ui.personal.contract.MyFansContract;

import java.util.List;

public class MyFansModel implements MyFansContract.Model {

    @Override
    public Observable<DrupalResponse<List<MyFollowAndFans>>> getMyFansList() {
        String url = "http://api.server.example/faceweb_new/api/facelink/get_fans";
        return OkGo.<DrupalResponse<List<MyFollowAndFans>>>post(url)
                .tag(url)
                .converter(new JsonConverter<DrupalResponse<List<MyFollowAndFans>>>() {
                })
                .adapt(new ObservableBody<DrupalResponse<List<MyFollowAndFans>>>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
