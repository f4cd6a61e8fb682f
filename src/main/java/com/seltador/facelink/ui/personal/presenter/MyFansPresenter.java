/*
 * Loads the current user's fans list through the model and passes the response to the view,
 * showing a loading indicator while the request is in flight. The subscription is handed to
 * mRxManage as it starts. Results arrive on the main thread, as set up by the model, so the view
 * can be updated directly from the callbacks.
 */
package com.seltador.facelink.ui.personal.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.app.Activity;

import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.MyFollowAndFans;
import com.seltador.facelink.ui.personal.contract.MyFansContract;
import com.seltador.facelink.ui.square.presenter.CommonPresenter;

import java.util.List;

public class MyFansPresenter extends MyFansContract.Presenter {
    public CommonPresenter commonPresenter;
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void getMyFansRequest() {
        mModel.getMyFansList()
                .subscribe(new Observer<DrupalResponse<List<MyFollowAndFans>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable goes to mRxManage before the loading view appears.
                        mRxManage.add(d);
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    public void onNext(DrupalResponse<List<MyFollowAndFans>> followAndFansDrupalResponse) {
                        // The full response, success flag included, is given to the view, which
                        // decides how to show it.
                        mView.showMyFansList(followAndFansDrupalResponse);
                        // stopLoading runs here and again in onComplete, so on success it is
                        // called twice and the view must tolerate repeated calls.
                        mView.stopLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.showErrorTip(e.getMessage());
                        // onError ends the stream without onComplete, so loading has to be stopped
                        // here as well.
                        mView.stopLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.stopLoading();
                    }
                });
    }
}
