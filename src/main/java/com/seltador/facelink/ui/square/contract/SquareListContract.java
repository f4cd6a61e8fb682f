/*
 * MVP contract for a square list tab whose feed URL is chosen by the caller. The Presenter
 * forwards url, page and page size to the Model and hands the resulting picture list and a
 * PageBean to the View.
 */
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
         * The first argument is the list's URL; the page is added to it as a query parameter.
         */
        Observable<List<FaceLinkPictureModel>> getSquareDynamicListData(String url, int page, int pageSize);
    }

    interface View extends BaseView {
        void showListData(List<FaceLinkPictureModel> response, PageBean pageBean);

        void scrolltoTop();
    }

    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void getSquareDynamicListDataRequest(String url, int page, int pageSize);

        /**
         * Opens the detail screen by picture id plus the tapped list position.
         */
        public abstract void openDetailActivity(Fragment context, long pictureId, int position);

        /**
         * discussionId is a String here, while the other contracts pass ids as ints or longs.
         */
        public abstract void favorite(String discussionId);

        public abstract void openFaceDetail(long faceId);
    }
}
