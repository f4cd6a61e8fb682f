/*
 * Builds the hand-written JSON bodies for the message thread requests and posts them to the
 * caller's url through OkGo. Each request runs on the io scheduler and delivers its result on the
 * Android main thread. getMessages unwraps the DrupalResponse to its list of DialogItemModel.
 * sendMessages emits the whole DrupalResponse so the caller also sees its envelope.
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
import com.seltador.facelink.ui.chat.contract.MessageContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageModel implements MessageContract.Model {

    @Override
    public Observable<List<DialogItemModel>> getMessages(String url, int senderId, int maxId) {

        // Body is built by hand: sender is always present, max_id only when maxId > 0,
        // e.g. 0 sends {"sender":5}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sender", senderId);
            if (maxId > 0) {
                jsonObject.put("max_id", maxId);
            }
        } catch (JSONException e) {
            // A JSON failure is only logged, and the request is still sent with whatever fields
            // were already put into the object.
            e.printStackTrace();
        }
        // This is the same pipeline as the dialog loader, except that the JSON body above is
        // uploaded with the request.
        return OkGo.<DrupalResponse<List<DialogItemModel>>>post(url)
                .upJson(jsonObject)
                .converter(new JsonConverter<DrupalResponse<List<DialogItemModel>>>() {
                })
                .adapt(new ObservableBody<DrupalResponse<List<DialogItemModel>>>())
                .map(new Function<DrupalResponse<List<DialogItemModel>>, List<DialogItemModel>>() {
                    @Override
                    public List<DialogItemModel> apply(DrupalResponse<List<DialogItemModel>> drupalResponse) throws Exception {
                        // A null parsed response maps to an empty list, so the subscriber receives
                        // an empty page rather than an error.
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

    @Override
    public Observable<DrupalResponse<DialogItemModel>> sendMessages(String url, int id, String message) {
        // The body has the form {"addressee": id, "message": message}, for example
        // {"addressee":5,"message":"hi"}; both keys are always set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("addressee", id);
            jsonObject.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike getMessages, there is no map step, so the parsed DrupalResponse reaches the
        // subscriber whole.
        return OkGo.<DrupalResponse<DialogItemModel>>post(url)
                .upJson(jsonObject)
                .converter(new JsonConverter<DrupalResponse<DialogItemModel>>() {
                })
                .adapt(new ObservableBody<DrupalResponse<DialogItemModel>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
