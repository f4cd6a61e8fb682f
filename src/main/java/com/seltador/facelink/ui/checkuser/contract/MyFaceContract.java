/*
 * Declares the presenter, view and model roles for a user's MyFace list. The presenter takes a
 * user id, the model returns the list wrapped in a DrupalResponse as an Observable, and the view
 * receives that whole response.
 */
package com.seltador.facelink.ui.checkuser.contract;

import io.reactivex.Observable;

import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.MyFace;
import com.seltador.facelink.ui.album.base.BaseModel;
import com.seltador.facelink.ui.album.base.BasePresenter;
import com.seltador.facelink.ui.album.base.BaseView;

import java.util.List;

public interface MyFaceContract {

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getMyFaceRequest(int uid);
    }

    interface View extends BaseView{
        void showMyFaceList(DrupalResponse<List<MyFace>> response);
    }

    interface Model extends BaseModel {
        Observable<DrupalResponse<List<MyFace>>> getMyFaceList(int uid);
    }
}
