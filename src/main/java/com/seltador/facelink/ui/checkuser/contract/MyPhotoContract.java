/*
 * Declares the presenter, view and model roles for a paged list of a user's photos. Unlike the
 * other contracts here, it builds on the jaydenxiao common base classes. The model fetches one
 * page for a user id and page index, and the view receives the response together with the page it
 * answers.
 */
package com.seltador.facelink.ui.checkuser.contract;

import io.reactivex.Observable;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.model.MyPhoto;

import java.util.List;

public interface MyPhotoContract {

    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void getSquareDynamicListDataRequest(int id);
        /**
         * MyPhotoFragment starts page at 0 and raises it by one for each load-more.
         */
        public abstract void getMyPhotoDataRequest(int uid,int page);

        public abstract void openDetailActivity(int id,int position);
    }

    interface View extends BaseView {
        void showListData(DrupalResponse<List<MyPhoto>> listData,int page);
    }

    interface Model extends BaseModel {
        Observable<List<FaceLinkPictureModel>> getSquareDynamicListData(int id);
        Observable<DrupalResponse<List<MyPhoto>>> getPhotosListData(int uid,int page);
    }
}
