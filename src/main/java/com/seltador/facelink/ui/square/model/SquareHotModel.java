/*
 * Feeds the hot square tab with a paged picture list and a face swiping order list. The list call
 * unwraps the response envelope into its data list and parses each item's facephoto string into
 * FaceData objects on the way. The order call returns its envelope unchanged. Both run on the io
 * scheduler and deliver on the main thread, and neither tags nor cancels earlier requests.
 */
package com.seltador.facelink.ui.square.model;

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
import com.seltador.facelink.model.FaceSwipingOrder;
import com.seltador.facelink.ui.square.contract.SquareHotContract;

import java.util.ArrayList;
import java.util.List;

public class SquareHotModel implements SquareHotContract.Model {

  @Override
  public Observable<List<FaceLinkPictureModel>> getPhotosListData(String url, int page, int pageSize) {
    // page is appended with no separator, so url must already end where the page value belongs.
    // There is no tag, so overlapping calls are not cancelled.
    return OkGo.<DrupalResponse<List<FaceLinkPictureModel>>>get(url + page)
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
          // A null response becomes an empty list instead of reaching the success check.
          if (listDrupalResponse == null) {
            return new ArrayList<>();
          }
          // Only a success of 1 triggers facephoto parsing. Unlike SquareListModel, this path
          // never calls setFacelinkExtra.
          if (listDrupalResponse.success.equals(1)) {
            List<FaceLinkPictureModel> data = listDrupalResponse.data;
            Gson gson = new Gson();
            for (FaceLinkPictureModel item : data) {
              item.setFaceData(gson.fromJson(item.getFacephoto(), new TypeToken<List<FaceData>>() {
              }.getType()));
            }
          }
          // data is returned whatever success was, so a failed response still reaches the
          // subscriber as its unparsed data.
          return listDrupalResponse.data;
        }
      })
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<DrupalResponse<List<FaceSwipingOrder>>> getFaceSwipingOrder() {
    // Posts with no parameters to the same endpoint SwipingFaceModel uses, but types each result
    // item as FaceSwipingOrder.
    return OkGo.<DrupalResponse<List<FaceSwipingOrder>>>post("http://api.example/faceweb_new/api/facelink/face_swiping_order")
      .converter(new JsonConverter<DrupalResponse<List<FaceSwipingOrder>>>() {
      })
      .adapt(new ObservableBody<DrupalResponse<List<FaceSwipingOrder>>>())
      .doOnSubscribe(new Consumer<Disposable>() {
        @Override
        public void accept(Disposable disposable) throws Exception {
        }
      })
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }
}
