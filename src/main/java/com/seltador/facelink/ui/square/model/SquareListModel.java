/*
 * Loads one page of the square dynamic list, unwraps the response envelope into its data list and
 * fills in each item's parsed fields. For a successful response, each item gets FaceData from its
 * facephoto string and a FacelinkExtra from its facelink_extra string, whenever those strings are
 * non-empty. Fetching happens on the io scheduler and the list is delivered on the main thread.
 */
package com.seltador.facelink.ui.square.model;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.seltador.facelink.convert.JsonConverter;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FaceData;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.model.FacelinkExtra;
import com.seltador.facelink.ui.square.contract.SquareListContract;
import com.seltador.facelink.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SquareListModel implements SquareListContract.Model {

  @Override
  public Observable<List<FaceLinkPictureModel>> getSquareDynamicListData(String url, int page, int pageSize) {
    // The page goes in as a query parameter, so url must not already carry a query. For example,
    // url /list with page 2 requests /list?page=2.
    return OkGo.<DrupalResponse<List<FaceLinkPictureModel>>>get(url + "?page=" + page)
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
          // A null response becomes an empty list instead of an error.
          if (listDrupalResponse == null) {
            return new ArrayList<>();
          }
          if (listDrupalResponse.success.equals(1)) {
            List<FaceLinkPictureModel> data = listDrupalResponse.data;
            Gson gson = new Gson();
            for (FaceLinkPictureModel item : data) {
              // Both strings are checked with isEmpty first, so blank fields are skipped rather
              // than parsed. A bad extra is only logged and does not fail the list.
              if (!TextUtils.isEmpty(item.getFacephoto())) {
                item.setFaceData(gson.fromJson(item.getFacephoto(), new TypeToken<List<FaceData>>() {
                }.getType()));
              }
              if (!TextUtils.isEmpty(item.getFacelink_extra())) {
                try {
                  item.setFacelinkExtra(JsonUtils.fromJson(item.getFacelink_extra(), FacelinkExtra.class));
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          }
          // data is handed on even when success is not 1, and in that case without any parsing.
          return listDrupalResponse.data;
        }
      })
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread());
  }
}
