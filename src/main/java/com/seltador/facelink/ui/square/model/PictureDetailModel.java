/*
 * Loads the data behind a picture detail screen: the picture itself, its comment pages, and
 * posting a new comment. Every request is first cancelled by its tag, then parsed by JsonConverter
 * and delivered on the main thread. The picture fetch also turns the embedded JSON strings on each
 * item into FaceData lists and a FacelinkExtra object before the result leaves the chain.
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
import com.seltador.facelink.model.Comment;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FaceData;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.model.FacelinkExtra;
import com.seltador.facelink.model.SendComment;
import com.seltador.facelink.ui.square.contract.PictureDetailContract;
import com.seltador.facelink.util.JsonUtils;

import java.util.List;

public class PictureDetailModel implements PictureDetailContract.Model{


  @Override
  public Observable<DrupalResponse<List<Comment>>> getCommentListData(int cid, int pageSize, int nid) {
    String url = "http://api.example/faceweb_new/api/article-comment/" + nid;
    // cid selects the comment page form. With nid 7, cid 42 gives article-comment/7/--42 and cid 0
    // gives article-comment/7/0--, while a negative cid leaves article-comment/7 unchanged.
    if (cid > 0) {
      url = url + "/--" + cid;
    } else if (cid == 0) {
      url = url + "/" + cid + "--";
    }
    // The tag is the full URL, so only an unfinished request for the same nid and cid pair is
    // cancelled.
    OkGo.getInstance().cancelTag(url);
    return OkGo.<DrupalResponse<List<Comment>>>get(url)
      .tag(url)
      .params("nid", nid)
      .converter(new JsonConverter<DrupalResponse<List<Comment>>>() {
      })
      .adapt(new ObservableBody<DrupalResponse<List<Comment>>>())
      .subscribeOn(Schedulers.io())
      .doOnSubscribe(new Consumer<Disposable>() {
        @Override
        public void accept(Disposable disposable) throws Exception {

        }
      })
      .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<SendComment> sendComment(int nid, String subject) {
    // The comment endpoint is fixed, so sending a comment aborts any still-running send, even one
    // for another picture.
    OkGo.getInstance().cancelTag("http://api.example/faceweb_new/api/comment");
    return OkGo.<SendComment>post("http://api.example/faceweb_new/api/comment")
      .tag("http://api.example/faceweb_new/api/comment")
      .params("nid", nid)
      .params("subject", subject)
      .converter(new JsonConverter<SendComment>() {
      })
      .adapt(new ObservableBody<SendComment>())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }


  @Override
  public Observable<DrupalResponse<List<FaceLinkPictureModel>>> getPictureDetail(long nid) {
    String url = "http://api.example/faceweb_new/api/article-list/" + nid;
    OkGo.getInstance().cancelTag(url);
    return OkGo.<DrupalResponse<List<FaceLinkPictureModel>>>get(url)
      .tag(url)
      .converter(new JsonConverter<DrupalResponse<List<FaceLinkPictureModel>>>() {
      })
      .adapt(new ObservableBody<DrupalResponse<List<FaceLinkPictureModel>>>())
      .map(new Function<DrupalResponse<List<FaceLinkPictureModel>>, DrupalResponse<List<FaceLinkPictureModel>>>() {
        @Override
        public DrupalResponse<List<FaceLinkPictureModel>> apply(DrupalResponse<List<FaceLinkPictureModel>> listDrupalResponse) throws Exception {
          // Items are post-processed only when success equals 1; any other response passes through
          // untouched. Items are changed in place on the list the response already holds.
          if (listDrupalResponse != null && listDrupalResponse.success.equals(1)) {
            List<FaceLinkPictureModel> data = listDrupalResponse.data;
            Gson gson = new Gson();
            for (FaceLinkPictureModel item : data) {
              // facephoto is parsed without an isEmpty check or try block, so an exception from
              // Gson here ends the Observable with an error.
              item.setFaceData(gson.fromJson(item.getFacephoto(), new TypeToken<List<FaceData>>() {
              }.getType()));
              if (!TextUtils.isEmpty(item.getFacelink_extra())) {
                // A bad facelink_extra is only logged, leaving that item's extra unset while the
                // rest of the list is still delivered.
                try {
                  item.setFacelinkExtra(JsonUtils.fromJson(item.getFacelink_extra(), FacelinkExtra.class));
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          }
          return listDrupalResponse;
        }
      })
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      ;
  }
}
