/*
 * Declares the MVP contract for loading one user's profile. The presenter takes a uid and an
 * is_self flag, the model returns the user wrapped in a DrupalResponse Observable, and the view
 * renders it in showUserData. PersonalFragment is such a view and passes 0 for is_self.
 */
package com.seltador.facelink.ui.personal.contract;

import io.reactivex.Observable;

import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.Personal;
import com.seltador.facelink.ui.album.base.BaseModel;
import com.seltador.facelink.ui.album.base.BasePresenter;
import com.seltador.facelink.ui.album.base.BaseView;

public interface PersonalContract {

    interface Model extends BaseModel {

        /**
         *  获取用户信息的事件
         * @param uid
         * @param is_self
         * @return
         */

        Observable<DrupalResponse<Personal>> getUserData(int uid, int is_self);
    }

    interface View extends BaseView{

        /**
         * 显示用户信息
         */
        void showUserData(DrupalResponse<Personal> bodyDrupalResponse);

    }

    abstract class Presenter extends BasePresenter<View, Model> {

        /**
         * 请求用户信息
         * @param uid
         * @param is_self
         */
        public abstract void getMyInfomation(int uid, int is_self);

    }

}
