/*
 * Drives the upload on the face-find screen. It subscribes to the model's upload stream and
 * disables the view's button while the upload runs. On the final reply it opens face selection,
 * passing that reply and the original uri.
 */
package com.seltador.facelink.ui.findface.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.ui.findface.contract.FaceFindContract;

public class FaceFindPresenter extends FaceFindContract.Presenter {

    // 调试标记
    private static final String TAG = FaceFindPresenter.class.getSimpleName();
    public Fragment fragment;

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void uploadImage(String uri) {
        mModel.uploadImage(mContext, uri).subscribe(new Observer<Progress>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Keeps the subscription in mRxManage. The button stays blocked until the success
                // branch or onError re-enables it.
                mRxManage.add(d);
                mView.setEnableBtn(false);
            }

            @Override
            public void onNext(Progress value) {
                // Only the item tagged "onSuccess" carries the upload reply in extra1; every other
                // item is plain progress and is just printed.
                if(value.tag != null && value.tag.equals("onSuccess")) {
                    DrupalImageUploadResponse response = (DrupalImageUploadResponse)value.extra1;
                    mView.stopLoading();
                    mView.openFaceSelectActivity(response, uri);
                    mView.setEnableBtn(true);
                } else {
                    System.out.println("uploadProgress: " + value);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.stopLoading();
                mView.setEnableBtn(true);
                mView.showErrorTip(e.getMessage());
            }

            // On success stopLoading runs twice, once in onNext and again here.
            @Override
            public void onComplete() {
                mView.stopLoading();
                Log.i(TAG, "上传完成...");
            }
        });
    }
}
