/*
 * Fetches one page of a user's photos through the model and shows it in the view, with loading
 * shown during the request. Opening a photo's detail needs no request: the node id goes straight
 * to the view. Each subscription is added to mRxManage as it starts, and callbacks run on the main
 * thread set by the model.
 */
package com.seltador.facelink.ui.personal.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.MyPhoto;
import com.seltador.facelink.ui.personal.contract.MyPhotoContract;

import java.util.List;

public class MyPhotoPresenter extends MyPhotoContract.Presenter {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void getMyPhotoDataRequest(int uid, int pagerCount) {
        mModel.getPhotosListData(uid, pagerCount)
                .subscribe(new Observer<DrupalResponse<List<MyPhoto>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is registered with mRxManage before the loading view is
                        // shown.
                        mRxManage.add(d);
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    public void onNext(DrupalResponse<List<MyPhoto>> myPhotoDrupalResponse) {
                        // The response goes to the view as is; the view handles the page and the
                        // success flag.
                        mView.showListData(myPhotoDrupalResponse);
                        mView.stopLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.showErrorTip(e.getMessage());
                        // Loading is stopped on every ending: in onNext, in onError, and in
                        // onComplete after a success.
                        mView.stopLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.stopLoading();
                    }
                });
    }

    @Override
    public void openPictureDetail(long nid) {
        // The node id is forwarded to the view unchanged, with no network call.
        mView.openPictureDetail(nid);
    }
}
