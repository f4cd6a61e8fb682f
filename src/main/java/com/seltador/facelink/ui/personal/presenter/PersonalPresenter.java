/*
 * Loads a user's profile data through the model and shows it in the view. The caller's uid and
 * is_self values are passed straight to the request. Loading is shown when the subscription
 * starts, and the subscription is registered with mRxManage. Callbacks run on the main thread set
 * by the model.
 */
package com.seltador.facelink.ui.personal.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.Personal;
import com.seltador.facelink.ui.personal.contract.PersonalContract;

public class PersonalPresenter extends PersonalContract.Presenter {
    @Override
    public void getMyInfomation(int uid, int is_self) {
        mModel.getUserData(uid, is_self)
                .subscribe(new Observer<DrupalResponse<Personal>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is added to mRxManage before loading is shown.
                        mRxManage.add(d);
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    public void onNext(DrupalResponse<Personal> personalDrupalResponse) {
                        // The whole response, including its success flag, goes to the view.
                        mView.showUserData(personalDrupalResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // An error shows the tip, and onComplete does not follow in RxJava, so
                        // stopLoading is not reached on this path.
                        mView.showErrorTip(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        mView.stopLoading();
                    }
                });
    }
}
