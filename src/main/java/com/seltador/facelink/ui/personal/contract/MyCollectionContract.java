/*
 * Declares the MVP contract for a collection screen. The presenter is tied to a View and a Model
 * through BasePresenter. It asks the model for paged collection data or for a picture list keyed
 * by nid, each as an RxJava Observable. The paged result goes back to the view's
 * showCollectionListData.
 */
package com.seltador.facelink.ui.personal.contract;

import io.reactivex.Observable;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.model.MyCollection;

import java.util.List;

public interface MyCollectionContract {

  interface View extends BaseView {

    /**
     * 获取我的收藏列表的显示
     * @param response
     */
    void showCollectionListData(DrupalResponse<List<com.seltador.facelink.model.MyCollection>> response);
  }

  interface Model extends BaseModel {

    /**
     * 获取我的收藏列表事件
     * @param page
     * @return
     */
    Observable<DrupalResponse<List<com.seltador.facelink.model.MyCollection>>> getCollectionListData(int page);

      /**
       * Unlike the paged call above, this one is keyed by a node id and returns a bare list with
       * no DrupalResponse wrapper.
       */
      Observable<List<FaceLinkPictureModel>> getSquareDynamicListData(int nid);
  }

  abstract class Presenter extends BasePresenter<MyCollectionContract.View, MyCollectionContract.Model> {
    /**
     *  请求我的收藏界面
     * @param page
     */
    public abstract void getCollectionDataRequest(int page);

      public abstract void openDetailActivity(int nid);

      public abstract void getSquareDynamicListDataRequest(int nid);
  }
}
