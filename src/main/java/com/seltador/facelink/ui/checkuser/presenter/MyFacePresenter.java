/*
 * Requests a user's face list through the model and shows it on the view. The loading indicator
 * goes up on subscribe. It is taken down after the list is shown, on error and on completion, so
 * it is cleared however the request ends.
 */
package com.seltador.facelink.ui.checkuser.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.app.Activity;

import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.MyFace;
import com.seltador.facelink.ui.checkuser.contract.MyFaceContract;
import com.seltador.facelink.ui.square.presenter.CommonPresenter;

import java.util.List;

public class MyFacePresenter extends MyFaceContract.Presenter {
    private Activity activity;
    public CommonPresenter commonPresenter;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void getMyFaceRequest(int uid) {
        // The uid is forwarded to the model as given; the view receives the whole DrupalResponse,
        // including its success flag.
        mModel.getMyFaceList(uid).subscribe(new Observer<DrupalResponse<List<MyFace>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManage.add(d);
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            public void onNext(DrupalResponse<List<MyFace>> listDrupalResponse) {
                mView.showMyFaceList(listDrupalResponse);
                // On success, stopLoading runs both here and again in onComplete, so the view's
                // stopLoading has to tolerate being called twice in a row.
                mView.stopLoading();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.showErrorTip(e.getMessage());
                mView.stopLoading();
            }

            @Override
            public void onComplete() {
                mView.stopLoading();
            }
        });
    }




}
