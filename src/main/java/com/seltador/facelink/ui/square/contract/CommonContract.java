/*
 * MVP contract for like, collection and follow toggles shared by list screens. The Model issues
 * each toggle as an Observable keyed by an int id, and the Presenter's actions also take a list
 * position so the View can update the matching row from the response.
 */
package com.seltador.facelink.ui.square.contract;

import io.reactivex.Observable;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.seltador.facelink.model.CollectionResponse;
import com.seltador.facelink.model.FollowResponse;
import com.seltador.facelink.model.LikeResponse;

public interface CommonContract {
    interface Model extends BaseModel {
        Observable<LikeResponse> likeOrUnlike(int id);

        Observable<CollectionResponse> collectionOrUnCollection(int nId);

        Observable<FollowResponse> followOrUnFollow(int id);
    }

    interface View extends BaseView {
        void updateLikeView(int position, LikeResponse mLikeResponse);

        void updateFollowView(int position, FollowResponse mFollowResponse);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void likeAction(int position, int id);

        public abstract void followAction(int position, int id);
    }
}
