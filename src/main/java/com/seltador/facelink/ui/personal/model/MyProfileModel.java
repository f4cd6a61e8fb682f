/*
 * Supplies the two network calls for the profile editing screen: one loads the list of addresses
 * offered for selection, the other posts a changed nickname, address and sex. Both are OkGo POST
 * requests tagged with their own URL and converted from JSON by JsonConverter. They are adapted to
 * RxJava Observables that run on the IO scheduler and emit on the Android main thread. The calls
 * are independent, and neither keeps state in this class.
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
import com.seltador.facelink.model.DrupalSuccessResponse;
import com.seltador.facelink.model.GetAddress;
import com.seltador.facelink.ui.personal.contract.MyProfileContract;

import java.util.List;

public class MyProfileModel implements MyProfileContract.Model {

    private static final String TAG = MyProfileModel.class.getSimpleName();

    @Override
    public Observable<DrupalResponse<List<GetAddress>>> getAddressSpinner() {
        String url = "http://api.server.example/faceweb_new/api/facelink/get_address";
        // The address list takes no parameters; the body is decoded into a DrupalResponse holding
        // GetAddress items.
        return OkGo.<DrupalResponse<List<GetAddress>>>post(url)
                .tag(url)
                .converter(new JsonConverter<DrupalResponse<List<GetAddress>>>() {
                })
                .adapt(new ObservableBody<DrupalResponse<List<GetAddress>>>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DrupalSuccessResponse> changePersonalProfile(String nickname, String address, String sex) {
        String url = "http://api.server.example/faceweb_new/api/facelink/set_user_details";
        return OkGo.<DrupalSuccessResponse>post(url)
                .tag(url)
                .params("nick_name", nickname)
                .params("address", address)
                .params("sex", sex)
                .converter(new JsonConverter<DrupalSuccessResponse>() {
                })
                .adapt(new ObservableBody<DrupalSuccessResponse>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
