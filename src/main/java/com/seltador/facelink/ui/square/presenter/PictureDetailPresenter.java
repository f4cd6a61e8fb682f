/*
 * Backs a picture detail screen: it loads the picture itself, pages through its comments, posts a
 * new comment and opens a face result screen. Each request subscribes an observer to an mModel
 * call. The observer hands its disposable to mRxManage, shows loading, forwards the result to
 * mView and clears loading on error or completion, where an error's message becomes a tip. The
 * picture load also checks the response's success flag and data before updating the view.
 */
package com.seltador.facelink.ui.square.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.widget.Toast;

import com.seltador.facelink.R;
import com.seltador.facelink.model.Comment;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.model.SendComment;
import com.seltador.facelink.ui.findface.activity.FindFaceResultActivity;
import com.seltador.facelink.ui.square.contract.PictureDetailContract;

import java.util.List;

public class PictureDetailPresenter extends PictureDetailContract.Presenter{

    public CommonPresenter commonPresenter;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * cid, pageSize and nid go to the model unchanged, and cid is also echoed back to the view
     * with the loaded page.
     */
    @Override
    public void getCommentDynamicListDataRequest(int cid, int pageSize, int nid) {
        Observer<DrupalResponse<List<Comment>>> observer = new Observer<DrupalResponse<List<Comment>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManage.add(d);
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            public void onNext(DrupalResponse<List<Comment>> commentListBaseBean) {
                // The third argument is always null here; the requested cid is passed back
                // unchanged.
                mView.updateCommentView(cid, commentListBaseBean, null);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.stopLoading();
                mView.showErrorTip(e.getMessage());
            }

            @Override
            public void onComplete() {
                mView.stopLoading();
            }
        };
        mModel.getCommentListData(cid, pageSize, nid).subscribe(observer);
    }

    /**
     * mContext is cast to Activity, so this presenter must hold an Activity context or the call
     * throws ClassCastException; the face result screen is opened with the flags true and false.
     */
    @Override
    public void openFaceDetail(long faceId) {
        FindFaceResultActivity.openFindFaceResultActivity((Activity)mContext, faceId, true, false);

    }

    @Override
    public void sendCommentRequest(int nid, String subject) {
        Observer<SendComment> observer = new Observer<SendComment>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManage.add(d);
                mView.showLoading(mContext.getString(R.string.loading));
            }

            // The toast is shown before the view is updated, and the nid and subject of the
            // request are passed back together with the server's SendComment.
            @Override
            public void onNext(SendComment newComment) {
                Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
                mView.updateNewCommentView(newComment, nid, subject);
            }

            @Override
            public void onError(Throwable e) {
                mView.stopLoading();
                e.printStackTrace();
                mView.showErrorTip(e.getMessage());
            }

            @Override
            public void onComplete() {
                mView.stopLoading();
            }
        };
        mModel.sendComment(nid, subject).subscribe(observer);

    }


    @Override
    public void getPictureDetail(long nid) {
        Observer<DrupalResponse<List<FaceLinkPictureModel>>> observer = new Observer<DrupalResponse<List<FaceLinkPictureModel>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManage.add(d);
                mView.showLoading(mContext.getString(R.string.loading));
            }

            // Loading is cleared here as soon as a response arrives, and again in onComplete. A
            // response counts only when success equals 1 and data has at least one entry. With
            // success 1 and three pictures, the first picture is shown. With success 1 and an
            // empty list, or with success 0, msg is shown as an error tip instead.
            @Override
            public void onNext(DrupalResponse<List<FaceLinkPictureModel>> response) {
                mView.stopLoading();
                if (response.success.equals(1) && response.data.size() > 0) {
                    mView.updatePictureDetail(response.data.get(0));
                } else {
                    mView.showErrorTip(response.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.stopLoading();
                mView.showErrorTip(e.getMessage());
            }

            @Override
            public void onComplete() {
                mView.stopLoading();

            }
        };
        mModel.getPictureDetail(nid).subscribe(observer);
    }
}
