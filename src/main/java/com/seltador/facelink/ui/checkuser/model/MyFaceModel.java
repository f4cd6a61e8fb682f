/*
 * Supplies the my-face list request: a POST carrying the user id, whose JSON reply is parsed into
 * DrupalResponse<List<MyFace>>. It is sent on the io scheduler once subscribed, and the result is
 * delivered on the Android main thread. Unlike the follow calls in CheckUserModel, it does not
 * cancel earlier requests under its tag, so repeated calls run side by side.
 */
package com.seltador.facelink.ui.checkuser.model;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.seltador.facelink.convert.JsonConverter;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.MyFace;
import com.seltador.facelink.ui.checkuser.contract.MyFaceContract;

import java.util.List;

public class MyFaceModel implements MyFaceContract.Model {
    @Override
    public Observable<DrupalResponse<List<MyFace>>> getMyFaceList(int uid) {
        // The tag equals the endpoint string, so OkGo.getInstance().cancelTag with that same
        // string would stop this request.
        return OkGo.<DrupalResponse<List<MyFace>>>post("http://api.example/faceweb_new/api/facelink/get_user_add_face")
                .tag("http://api.example/faceweb_new/api/facelink/get_user_add_face")
                .params("uid", uid)
                .converter(new JsonConverter<DrupalResponse<List<MyFace>>>() {
                })
                .adapt(new ObservableBody<DrupalResponse<List<MyFace>>>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }


}
