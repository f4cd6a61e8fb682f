/*
 * Drives the collection screen: it requests pages of liked items from the model and passes each
 * response to the view. It also opens a picture's detail screen by first fetching the article list
 * for that node id. Every subscription is registered with mRxManage as it starts. The detail path
 * needs setActivity to have been called first, because that stored Activity is what launches
 * PictureDetailActivity.
 */
package com.seltador.facelink.ui.personal.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.app.Activity;

import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.model.MyCollection;
import com.seltador.facelink.ui.personal.contract.MyCollectionContract;
import com.seltador.facelink.ui.square.activity.PictureDetailActivity;
import com.seltador.facelink.ui.square.presenter.PictureDetailPresenter;

import java.util.List;

public class MyCollectionPresenter extends MyCollectionContract.Presenter {
    private Activity activity;
    public PictureDetailPresenter pictureDetailPresenter;

    /**
     * Must be called before openDetailActivity, since the detail screen is launched from this
     * Activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void openDetailActivity(int nid) {
        // Opening the detail screen goes through a network request; the screen opens only once the
        // article list arrives.
        getSquareDynamicListDataRequest(nid);
    }

    @Override
    public void getCollectionDataRequest(int pagerCount) {
        mModel.getCollectionListData(pagerCount)
                .subscribe(new Observer<DrupalResponse<List<MyCollection>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to mRxManage before the loading view is
                        // shown.
                        mRxManage.add(d);
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    public void onNext(DrupalResponse<List<MyCollection>> myCollectionDrupalResponse) {
                        // The whole response, including its success flag, is passed to the view
                        // unchanged.
                        mView.showCollectionListData(myCollectionDrupalResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.showErrorTip(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getSquareDynamicListDataRequest(int nid) {
        mModel.getSquareDynamicListData(nid)
                .subscribe(new Observer<List<FaceLinkPictureModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mRxManage.add(d);
                    }

                    @Override
                    public void onNext(List<FaceLinkPictureModel> model) {
                        // A null or empty list opens nothing; otherwise only the first picture is
                        // shown.
                        if (model != null && !model.isEmpty()) {
                            // The number 125 is passed through to openPictureDetailActivity as
                            // given.
                            PictureDetailActivity.openPictureDetailActivity(activity, model.get(0), 125);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.showErrorTip(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // RxJava calls either onError or onComplete, never both, so this
                        // stopLoading runs only after the stream ends without error.
                        mView.stopLoading();
                    }
                });
    }
}
