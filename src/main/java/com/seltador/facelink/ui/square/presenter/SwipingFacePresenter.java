/*
 * Fetches the swiping face list on each call and hands the whole response to mView. The observer
 * registers its disposable with mRxManage and shows loading on subscribe. It clears loading on
 * completion or error, and an error's message also becomes a tip.
 */
package com.seltador.facelink.ui.square.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.app.Activity;

import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.SwipingFace;
import com.seltador.facelink.ui.square.contract.SwipingFaceContract;

import java.util.List;

public class SwipingFacePresenter extends SwipingFaceContract.Presenter {
    public CommonPresenter commonPresenter;
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The response is forwarded as it came, with its success flag and message, and no step here
     * checks the flag or the data.
     */
    @Override
    public void getSwipingFaceRequest() {
        Observer<DrupalResponse<List<SwipingFace>>> observer = new Observer<DrupalResponse<List<SwipingFace>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManage.add(d);
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            public void onNext(DrupalResponse<List<SwipingFace>> swipingFaces) {
                mView.showSwipingFaceList(swipingFaces);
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
        mModel.getSwipingFaceList().subscribe(observer);
    }
}
