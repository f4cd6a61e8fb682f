/*
 * Requests face results from the model and passes them to the view, either by face id alone or by
 * publishing a photo together with the face id. Both requests show a loading indicator on
 * subscribe and register the subscription with mRxManage. Errors stop loading and show the
 * exception message.
 */
package com.seltador.facelink.ui.findface.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FindFaceResult;
import com.seltador.facelink.model.PublishPhotoParam;
import com.seltador.facelink.ui.findface.contract.FindFaceResultContract;

public class FindFaceResultPresenter extends FindFaceResultContract.Presenter{

    Boolean onlyFaceId;

    public void setOnlyFaceId(Boolean onlyFaceId) {
        this.onlyFaceId = onlyFaceId;
    }

    @Override
    public void getFaceInfomation(Long id){
        mModel.getFaceData(id).subscribe(new Observer<DrupalResponse<FindFaceResult>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManage.add(d);
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            public void onNext(DrupalResponse<FindFaceResult> value) {
                // Loading stops as soon as the response arrives, so onComplete has nothing left to
                // do.
                mView.stopLoading();
                mView.showData(value);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.stopLoading();
                mView.showErrorTip(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The result reaches the view through showData and, on success, through
     * savePublishedPhotoToLocal. The method itself returns null once the subscription is set up.
     */
    @Override
    public FindFaceResult publishAndFindFaceRequest(PublishPhotoParam param, Long faceId){
        mModel.publishAndFindFace(param, faceId).subscribe(new Observer<DrupalResponse<FindFaceResult>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManage.add(d);
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            public void onNext(DrupalResponse<FindFaceResult> value) {
                // The response is shown whatever its outcome. A success value of 1 saves the
                // published photo and its result locally, and any other value shows the server's
                // msg.
                mView.showData(value);
                if (value.success.equals(1)) {
                    mView.savePublishedPhotoToLocal(param, value.data);
                } else {
                    mView.showErrorTip(value.msg);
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
                // In this request loading is stopped on completion rather than in onNext.
                mView.stopLoading();
            }
        });
        return null;
    }
}
