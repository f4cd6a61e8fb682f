/*
 * Loads the complete list of photo tags from the server with a GET request that has no parameters,
 * and parses the JSON into a DrupalResponse of DrupalTag items.
 */
package com.seltador.facelink.ui.findface.model;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.provider.MediaStore;

import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.seltador.facelink.convert.JsonConverter;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.DrupalTag;
import com.seltador.facelink.ui.findface.contract.LabelFaceContract;

import java.util.List;

public class LabelFaceModel implements LabelFaceContract.Model {

    // 调试标记
    private static final String TAG = LabelFaceModel.class.getSimpleName();

    // 要查询的内容
    private final String[] projection = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };

    @Override
    public Observable<DrupalResponse<List<DrupalTag>>> loadAllPhotoTags(Context context) {
        // The request runs on an IO thread and the response is delivered on the main thread. The
        // anonymous JsonConverter subclass keeps the list's generic type readable at runtime.
        return OkGo.<DrupalResponse<List<DrupalTag>>>get("http://server.example/faceweb_new/api/get-tags")
                .converter(new JsonConverter<DrupalResponse<List<DrupalTag>>>(){
                })
                .adapt(new ObservableBody<DrupalResponse<List<DrupalTag>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
