/*
 * MVP contract for the hot tab of the square, which loads two things: a face swiping order list
 * wrapped in a DrupalResponse, and a paged photo list fetched from a given URL. The photo list
 * arrives as a plain List, not a DrupalResponse, and the View receives it together with a
 * PageBean.
 */
package com.seltador.facelink.ui.square.contract;

import io.reactivex.Observable;

import android.support.v4.app.Fragment;

import com.aspsine.irecyclerview.bean.PageBean;
import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.model.FaceSwipingOrder;

import java.util.List;

public interface SquareHotContract {
    interface Model extends BaseModel {
        Observable<DrupalResponse<List<FaceSwipingOrder>>> getFaceSwipingOrder();

        Observable<List<FaceLinkPictureModel>> getPhotosListData(String url, int page, int pageSize);
    }

    interface View extends BaseView {
        void showListData(List<FaceLinkPictureModel> response, PageBean pageBean);

        void showFaceSwipingOrder(DrupalResponse<List<FaceSwipingOrder>> mDrupalResponse);

        void scrolltoTop();

    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getFaceSwipingOrderRequest();

        public abstract void getSquareHotDataRequest(String url, int page, int pageSize);

        /**
         * Takes the whole picture model and a page number rather than a picture id, unlike the
         * list contract's openDetailActivity.
         */
        public abstract void openDetailActivity(Fragment context, FaceLinkPictureModel faceLinkPictureModel, int page);

        public abstract void openFaceDetail(long faceId);
    }
}
