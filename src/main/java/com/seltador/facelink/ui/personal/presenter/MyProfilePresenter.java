/*
 * Drives the profile editing screen: it loads the list of addresses offered for selection and
 * submits the edited nickname, address and sex through the model. Each call shows loading while it
 * runs, hands its Disposable to mRxManage, reports errors to the view and stops loading when the
 * stream ends. Both requests are independent and can run in any order.
 */
package com.seltador.facelink.ui.personal.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.DrupalSuccessResponse;
import com.seltador.facelink.model.GetAddress;
import com.seltador.facelink.ui.personal.contract.MyProfileContract;

import java.util.List;

public class MyProfilePresenter extends MyProfileContract.Presenter {
    private static final String TAG = MyProfilePresenter.class.getSimpleName();

    @Override
    public void getAddressRequest() {
        mModel.getAddressSpinner()
                .subscribe(new Observer<DrupalResponse<List<GetAddress>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is registered with mRxManage before the loading view is
                        // shown.
                        mRxManage.add(d);
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    public void onNext(DrupalResponse<List<GetAddress>> addressDrupalResponse) {
                        // The address response goes to the view whole; loading stops in
                        // onComplete, which follows this call.
                        mView.showAddressSpinner(addressDrupalResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.showErrorTip(e.getMessage());
                        // onError ends the stream without onComplete, so loading is stopped here
                        // as well.
                        mView.stopLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.stopLoading();
                    }
                });
    }

    @Override
    public void getChangeProfileRequest(String nickname, String address, String sex) {
        // The three values go to the model exactly as given; no checks happen here.
        mModel.changePersonalProfile(nickname, address, sex)
                .subscribe(new Observer<DrupalSuccessResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mRxManage.add(d);
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    public void onNext(DrupalSuccessResponse drupalSuccessResponse) {
                        // Any reply counts as success here, and a fixed toast is shown without
                        // reading the response.
                        mView.showToast("修改成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.showErrorTip(e.getMessage());
                        mView.stopLoading();
                    }

                    @Override
                    public void onComplete() {
                        // After a success, loading stops here, once the toast has been shown.
                        mView.stopLoading();
                    }
                });
    }
}
