/*
 * MVP contract for a picture detail screen with a paged comment list. The Presenter's comment
 * request passes the cid cursor, page size and picture nid to the Model, whose DrupalResponse
 * reaches the View together with a PageBean. Sending a comment and loading the picture by id
 * follow the same Presenter to Model to View path.
 */
package com.seltador.facelink.ui.square.contract;

import io.reactivex.Observable;

import com.aspsine.irecyclerview.bean.PageBean;
import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.seltador.facelink.model.Comment;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.model.SendComment;

import java.util.List;

public interface PictureDetailContract {
    interface Model extends BaseModel {
        /**
         * Pages are requested by comment id cursor and picture nid, with a caller-chosen page size.
         */
        Observable<DrupalResponse<List<Comment>>> getCommentListData(int cid, int pageSize, int nid);

        Observable<SendComment> sendComment(int discussionId, String comment);

        /**
         * Takes a long id, while the comment calls use int ids.
         */
        Observable<DrupalResponse<List<FaceLinkPictureModel>>> getPictureDetail(long pictureId);
    }

    interface View extends BaseView {
        void updateCommentView(int cid, DrupalResponse<List<Comment>> commentListResponse, PageBean pageBean);

        /**
         * Gets the nid and the sent comment text along with the server response.
         */
        void updateNewCommentView(SendComment mSendComment, int nid, String commentStr);

        void updatePictureDetail(FaceLinkPictureModel mFaceLinkPictureModel);

        void scrolltoTop();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Parameters match getCommentListData one for one: cid cursor, page size, nid.
         */
        public abstract void getCommentDynamicListDataRequest(int cid, int pageSize, int nid);

        public abstract void sendCommentRequest(int discussionId, String comment);

        public abstract void getPictureDetail(long pictureId);

        public abstract void openFaceDetail(long faceId);
    }
}
