/*
 * Builds the three toggle requests for a post: like, collection and follow. Each one posts a
 * single id to its endpoint and converts the JSON body into the matching response class. It
 * returns an Observable that runs the call on the io scheduler and delivers the result on the main
 * thread. Each endpoint URL doubles as the request tag, which lets a new call cancel the previous
 * one to the same endpoint.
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
import com.seltador.facelink.model.CollectionResponse;
import com.seltador.facelink.model.FollowResponse;
import com.seltador.facelink.model.LikeResponse;
import com.seltador.facelink.ui.square.contract.CommonContract;

public class CommonModel implements CommonContract.Model {

  @Override
  public Observable<LikeResponse> likeOrUnlike(int nid) {
    // Cancelling by tag first means a second like aborts any still-running earlier like, so only
    // the latest response arrives. Because the tag is the bare URL, this also cancels an
    // unfinished like on a different picture.
    OkGo.getInstance().cancelTag("http://api.example/faceweb_new/api/facelink/like");
    return OkGo.<LikeResponse>post("http://api.example/faceweb_new/api/facelink/like")
        .tag("http://api.example/faceweb_new/api/facelink/like")
        .params("like_nid", nid)
        .converter(new JsonConverter<LikeResponse>(LikeResponse.class))
        .adapt(new ObservableBody<LikeResponse>())
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable disposable) throws Exception {

          }
        })
        .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<CollectionResponse> collectionOrUnCollection(int nid) {
    // This uses the same cancel-then-post pattern as the like call, sending the id as
    // collection_nid.
    OkGo.getInstance().cancelTag("http://api.example/faceweb_new/api/facelink/collection");
    return OkGo.<CollectionResponse>post("http://api.example/faceweb_new/api/facelink/collection")
        .tag("http://api.example/faceweb_new/api/facelink/collection")
        .params("collection_nid", nid)
        .converter(new JsonConverter<CollectionResponse>(CollectionResponse.class))
        .adapt(new ObservableBody<CollectionResponse>())
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable disposable) throws Exception {

          }
        })
        .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<FollowResponse> followOrUnFollow(int uid) {
    // Here the id is a user id sent as follow_uid, and the cancel again covers every pending
    // follow, whatever user it targeted.
    OkGo.getInstance().cancelTag("http://api.example/faceweb_new/api/facelink/follow");
    return OkGo.<FollowResponse>post("http://api.example/faceweb_new/api/facelink/follow")
        .tag("http://api.example/faceweb_new/api/facelink/follow")
        .params("follow_uid", uid)
        .converter(new JsonConverter<FollowResponse>(FollowResponse.class))
        .adapt(new ObservableBody<FollowResponse>())
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable disposable) throws Exception {

          }
        })
        .observeOn(AndroidSchedulers.mainThread());
  }
}
