/*
 * Declares the presenter, view and model roles of the user profile screen. The view asks the
 * presenter for profile, follow or fan data, a background change or a follow toggle. The model
 * returns each result as an RxJava Observable, and the presenter passes results back through the
 * view callbacks.
 */
package com.seltador.facelink.ui.checkuser.contract;

import io.reactivex.Observable;

import android.content.Context;

import com.lzy.okgo.model.Progress;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FollowResponse;
import com.seltador.facelink.model.GetUserFollow;
import com.seltador.facelink.model.Personal;
import com.seltador.facelink.ui.album.base.BaseModel;
import com.seltador.facelink.ui.album.base.BasePresenter;
import com.seltador.facelink.ui.album.base.BaseView;

public interface CheckUserContract {

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getUserInfomation(int uid, int isSelf);

        public abstract void getUserFollowInfomation();
        public abstract void getUserFansInfomation();

        public abstract void changeBackground(String type,String title, String image_url);
        /**
         * The model's followOrUnFollow takes only the user id, so the presenter has to keep the
         * row position itself for it to reach updateFollowView.
         */
        public abstract void followAction(int position,int followUid);
    }

    interface View extends BaseView{
        void showUserData(DrupalResponse<Personal> response);

        void updateBackground(String imagePath);
        void updateFollowView(int position,FollowResponse followResponse);
    }

    interface Model extends BaseModel {
        Observable<DrupalResponse<Personal>> getUserData(int uid,int isSelf);
        Observable<GetUserFollow> getUserFollow();
        Observable<GetUserFollow> getFans();
        /**
         * Emits a series of upload Progress values rather than a single result.
         */
        Observable<Progress> upBackground(Context context, String imagePath);
        Observable<FollowResponse> followOrUnFollow(int followUid);
    }
}
