package com.seltador.facelink.ui.personal.contract;

import io.reactivex.Observable;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.MyPhoto;

import java.util.List;

public interface MyPhotoContract {

    interface Model extends BaseModel {

        /**
         * Both the model and the presenter take uid before page. Keep that order when passing
         * them, since swapping the two ints still compiles.
         */
        Observable<DrupalResponse<List<MyPhoto>>> getPhotosListData(int uid, int page);
    }

    interface View extends BaseView {

        void showListData(DrupalResponse<List<MyPhoto>> list);

        /**
         * The view and the presenter both expose openPictureDetail with a long id.
         */
        void openPictureDetail(long id);

    }

    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void getMyPhotoDataRequest(int uid, int page);

        public abstract void openPictureDetail(long id);
    }

}
