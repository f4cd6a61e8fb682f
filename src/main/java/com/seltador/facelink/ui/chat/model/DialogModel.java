/*
 * Loads the dialog list with an OkGo POST to the given url. The JSON reply is parsed into a
 * DrupalResponse wrapping a list of DialogItemModel, and that wrapper is reduced to its data list.
 * The request runs on the RxJava io scheduler and emits on the Android main thread, so subscribers
 * can update views directly.
 */
package com.seltador.facelink.ui.chat.model;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.seltador.facelink.convert.JsonConverter;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.chat.DialogItemModel;
import com.seltador.facelink.ui.chat.contract.DialogContract;

import java.util.ArrayList;
import java.util.List;

public class DialogModel implements DialogContract.Model {

    @Override
    public Observable<List<DialogItemModel>> getDialogs(String url) {
        // No body or parameters are set here; the request carries only what OkGo adds by default.
        return OkGo.<DrupalResponse<List<DialogItemModel>>>post(url)
                .converter(new JsonConverter<DrupalResponse<List<DialogItemModel>>>() {
                })
                .adapt(new ObservableBody<DrupalResponse<List<DialogItemModel>>>())
                .map(new Function<DrupalResponse<List<DialogItemModel>>, List<DialogItemModel>>() {
                    @Override
                    public List<DialogItemModel> apply(DrupalResponse<List<DialogItemModel>> drupalResponse) throws Exception {
                        // A null parsed response becomes an empty list instead of an error;
                        // otherwise the response's data field is emitted as it is.
                        if (drupalResponse == null) {
                            return new ArrayList<>();
                        } else {
                            return drupalResponse.data;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
