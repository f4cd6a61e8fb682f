/*
 * Loads a user's profile data with one POST request carrying the user id and an is_self flag, and
 * decodes the JSON reply into a DrupalResponse holding Personal. The request runs on the IO
 * scheduler, and the result is delivered on the Android main thread.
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
import com.seltador.facelink.model.Personal;
import com.seltador.facelink.ui.personal.contract.PersonalContract;

public class PersonalModel implements PersonalContract.Model {

    @Override
    public Observable<DrupalResponse<Personal>> getUserData(int uid, int is_self) {
        String url = "http://api.server.example/faceweb_new/api/facelink/get_my_infomation";
        return OkGo.<DrupalResponse<Personal>>post(url)
                .tag(url)
                .params("uid", uid)
                .params("is_self", is_self)
                .converter(new JsonConverter<DrupalResponse<Personal>>() {
                })
                .adapt(new ObservableBody<DrupalResponse<Personal>>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
