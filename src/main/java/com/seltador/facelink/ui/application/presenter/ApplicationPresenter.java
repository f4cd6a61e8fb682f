/*
 * Runs an image upload through the model and turns its event stream into view calls. The view gets
 * a loading indicator on subscribe and the parsed reply on success. On any error it gets a reply
 * with success set to 0, so it handles both outcomes through uploadComplete.
 */
package com.seltador.facelink.ui.application.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.lzy.okgo.model.Progress;
import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.ui.application.contract.ApplicationContract;

public class ApplicationPresenter extends ApplicationContract.Presenter {
    @Override
    public void uploadImage(String uri) {
        mModel.uploadImage(mContext, uri).subscribe(new Observer<Progress>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManage.add(d);
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            public void onNext(Progress value) {
                mView.stopLoading();
                // Every event stops the loading indicator, including plain progress events; only
                // the event tagged "onSuccess" carries a reply in extra1.
                if (value.tag != null && value.tag.equals("onSuccess")) {
                    mView.uploadComplete((DrupalImageUploadResponse)value.extra1);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                DrupalImageUploadResponse response = new DrupalImageUploadResponse();
                response.success = 0;
                mView.uploadComplete(response);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
