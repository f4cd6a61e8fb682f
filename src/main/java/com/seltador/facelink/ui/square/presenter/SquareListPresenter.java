/*
 * Loads pages of square pictures from a url and opens either a picture's detail screen or a face
 * result screen. The list load follows the shared pattern: the disposable goes to mRxManage and
 * loading is shown on subscribe. The list is handed to showListData. Loading is cleared on
 * completion or error, with the error message shown as a tip.
 */
package com.seltador.facelink.ui.square.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.seltador.facelink.R;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.ui.findface.activity.FindFaceResultActivity;
import com.seltador.facelink.ui.square.activity.PictureDetailActivity;
import com.seltador.facelink.ui.square.contract.SquareListContract;

import java.util.List;

public class SquareListPresenter extends SquareListContract.Presenter{
    public CommonPresenter commonPresenter;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void getSquareDynamicListDataRequest(String url, int page, int pageSize) {
        Observer<List<FaceLinkPictureModel>> observer = new Observer<List<FaceLinkPictureModel>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManage.add(d);
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            public void onNext(List<FaceLinkPictureModel> commonDataBeanList) {
                // The second argument to showListData is always null on this path.
                mView.showListData(commonDataBeanList, null);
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
        mModel.getSquareDynamicListData(url, page, pageSize).subscribe(observer);
    }

    /**
     * Detail navigation starts from childFragment rather than from mContext, passing the picture's
     * nid and its list position through unchanged.
     */
    @Override
    public void openDetailActivity(Fragment childFragment, long nid, int position) {
        PictureDetailActivity.openPictureDetailActivity(childFragment, nid, position);
    }

    /**
     * mContext must be an Activity for this cast to succeed, otherwise the call throws
     * ClassCastException.
     */
    @Override
    public void openFaceDetail(long faceId) {
        FindFaceResultActivity.openFindFaceResultActivity((Activity)mContext, faceId, true, false);

    }


    @Override
    public void favorite(String nid) {
    }

}
