package com.seltador.facelink.ui.square.contract;

import io.reactivex.Observable;

import android.support.v4.app.Fragment;

import com.aspsine.irecyclerview.bean.PageBean;
import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.seltador.facelink.model.FaceLinkPictureModel;

import java.util.List;

public interface SquareListContract {
    interface Model extends BaseModel {
        /**
         * Unlike the presenter's request, which names its first argument filterText, the model's
         * first argument is a userId string.
         */
        Observable<List<FaceLinkPictureModel>> getSquareDynamicListData(String userId, int page, int whichList);
    }

    interface View extends BaseView {
        void showListData(List<FaceLinkPictureModel> response, PageBean pageBean);

        void scrolltoTop();
    }

    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void getSquareDynamicListDataRequest(String filterText, int page, int whichList);

        public abstract void openDetailActivity(Fragment context, long pictureId, int position);

        /**
         * The discussion id is a String here, while the other square contracts pass ids as int or
         * long.
         */
        public abstract void favorite(String discussionId);

        public abstract void openFaceDetail(long faceId);
    }
}
