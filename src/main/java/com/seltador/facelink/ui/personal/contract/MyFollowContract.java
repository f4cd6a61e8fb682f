/*
 * Declares the MVP contract for the list of followed users. The presenter's parameterless request
 * gets the full list from the model as an Observable and passes the DrupalResponse to
 * showMyFollowList. It builds on the album package's base types, like the fans contract.
 */
package com.seltador.facelink.ui.personal.contract;

import io.reactivex.Observable;

import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.MyFollowAndFans;
import com.seltador.facelink.ui.album.base.BaseModel;
import com.seltador.facelink.ui.album.base.BasePresenter;
import com.seltador.facelink.ui.album.base.BaseView;

import java.util.List;

public interface MyFollowContract{


    interface Model extends BaseModel {
        Observable<DrupalResponse<List<MyFollowAndFans>>> getMyFollowList();
    }

    interface View extends BaseView{
        void showMyFollowList(DrupalResponse<List<MyFollowAndFans>> followerList);
    }

    abstract class Presenter extends BasePresenter<View,Model>{

        public abstract void getMyFollowRequest();
    }
}
