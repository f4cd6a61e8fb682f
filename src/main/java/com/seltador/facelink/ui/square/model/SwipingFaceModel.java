/*
 * Fetches the face swiping order list as SwipingFace items and returns the response envelope
 * untouched, calling on the io scheduler and delivering on the main thread.
 */
package com.seltador.facelink.ui.square.model;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.seltador.facelink.convert.JsonConverter;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.SwipingFace;
import com.seltador.facelink.ui.square.contract.SwipingFaceContract;

import java.util.List;

public class SwipingFaceModel implements SwipingFaceContract.Model {


  @Override
  public Observable<DrupalResponse<List<SwipingFace>>> getSwipingFaceList() {
    // The request is tagged with its URL but no cancelTag runs first, so overlapping calls both
    // proceed. SquareHotModel fetches this same endpoint with a different item type.
    return OkGo.<DrupalResponse<List<SwipingFace>>>post("http://api.example/faceweb_new/api/facelink/face_swiping_order")
      .tag("http://api.example/faceweb_new/api/facelink/face_swiping_order")
      .converter(new JsonConverter<DrupalResponse<List<SwipingFace>>>() {
      })
      .adapt(new ObservableBody<DrupalResponse<List<SwipingFace>>>())
      .subscribeOn(Schedulers.io())
      .doOnSubscribe(new Consumer<Disposable>() {
        @Override
        public void accept(Disposable disposable) throws Exception {

        }
      })
      .observeOn(AndroidSchedulers.mainThread());
  }
}
