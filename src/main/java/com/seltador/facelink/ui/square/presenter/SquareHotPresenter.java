/*
 * Drives the hot section of the square: it loads a page of pictures from a given url, loads a list
 * of face swiping orders, and opens a face result screen. Both loads subscribe an observer to
 * mModel, give the disposable to mRxManage and route results or error messages to mView. Only the
 * picture list shows and clears a loading message, while the order request runs without one.
 */
package com.seltador.facelink.ui.square.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.model.FaceSwipingOrder;
import com.seltador.facelink.ui.findface.activity.FindFaceResultActivity;
import com.seltador.facelink.ui.square.contract.SquareHotContract;

import java.util.List;

public class SquareHotPresenter extends SquareHotContract.Presenter {
    private static final String TAG = SquareHotPresenter.class.getSimpleName();


    public CommonPresenter commonPresenter;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Unlike the list load, this request never calls showLoading or stopLoading. Errors only show
     * a tip, and onComplete does nothing.
     */
    @Override
    public void getFaceSwipingOrderRequest() {
        Observer<DrupalResponse<List<FaceSwipingOrder>>> observer = new Observer<DrupalResponse<List<FaceSwipingOrder>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManage.add(d);
            }

            @Override
            public void onNext(DrupalResponse<List<FaceSwipingOrder>> faceSwipingOrder) {
                mView.showFaceSwipingOrder(faceSwipingOrder);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.showErrorTip(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
        mModel.getFaceSwipingOrder().subscribe(observer);
    }

    @Override
    public void openDetailActivity(Fragment childFragment, FaceLinkPictureModel data, int position) {

    }

    /**
     * mContext is cast to Activity, so the presenter must be given an Activity context or this
     * call throws ClassCastException.
     */
    @Override
    public void openFaceDetail(long faceId) {
        FindFaceResultActivity.openFindFaceResultActivity((Activity)mContext, faceId, true, false);

    }

    /**
     * url, page and pageSize are passed straight to getPhotosListData. The page arrives as one
     * list and goes to showListData with a null second argument.
     */
    @Override
    public void getSquareHotDataRequest(String url, int page, int pageSize) {
        Observer<List<FaceLinkPictureModel>> observer = new Observer<List<FaceLinkPictureModel>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManage.add(d);
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            public void onNext(List<FaceLinkPictureModel> pictureDetailListBaseBean) {
                mView.showListData(pictureDetailListBaseBean, null);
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
        mModel.getPhotosListData(url, page, pageSize).subscribe(observer);
    }
}
