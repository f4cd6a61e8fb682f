/*
 * Declares the MVP contract for a fans list. The presenter's parameterless request gets the whole
 * list from the model as an Observable and hands the DrupalResponse to showMyFansList. It builds
 * on the album package's base types, not the common library's.
 */
package com.seltador.facelink.ui.personal.contract;

import io.reactivex.Observable;

import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.MyFollowAndFans;
import com.seltador.facelink.ui.album.base.BaseModel;
import com.seltador.facelink.ui.album.base.BasePresenter;
import com.seltador.facelink.ui.album.base.BaseView;

import java.util.List;

public interface MyFansContract{

    interface Model extends BaseModel {
        Observable<DrupalResponse<List<MyFollowAndFans>>> getMyFansList();
    }

    interface View extends BaseView{
        void showMyFansList(DrupalResponse<List<MyFollowAndFans>> myFansList);
    }

    abstract class Presenter extends BasePresenter<View,Model>{
        public abstract void getMyFansRequest();
    }
}
