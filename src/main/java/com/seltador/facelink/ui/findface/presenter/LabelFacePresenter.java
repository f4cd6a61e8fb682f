/*
 * Loads photo tags for the face-labelling screen and holds the selection state that the view sets
 * on it. getPhotoTagsRequest subscribes to mModel.loadAllPhotoTags and hands the subscription to
 * mRxManage. It drives mView: the loading indicator while the request runs, the tag list on
 * success, and an error tip otherwise. The Activity, selected-image list and count are plain
 * holders that the presenter itself never reads.
 */
package com.seltador.facelink.ui.findface.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.app.Activity;

import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.DrupalTag;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.findface.contract.LabelFaceContract;

import java.util.ArrayList;
import java.util.List;

public class LabelFacePresenter extends LabelFaceContract.Presenter {
    private Activity activity;
    private int mCountSelected=0;
    private ArrayList<Image> mSelectedImages;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public Activity getActivity() {
        return activity;
    }

    public int getmCountSelected() {
        return mCountSelected;
    }

    public void setmCountSelected(int mCountSelected) {
        this.mCountSelected = mCountSelected;
    }

    public ArrayList<Image> getmSelectedImages() {
        return mSelectedImages;
    }

    public void setmSelectedImages(ArrayList<Image> mSelectedImages) {
        this.mSelectedImages = mSelectedImages;
    }

    @Override
    public void getPhotoTagsRequest() {
        mModel.loadAllPhotoTags(mContext).subscribe(new Observer<DrupalResponse<List<DrupalTag>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is registered before the loading indicator appears, so
                // mRxManage can dispose it even if the view goes away mid-request.
                mRxManage.add(d);
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            public void onNext(DrupalResponse<List<DrupalTag>> response) {
                // Only a success value equal to the integer 1 passes data on; any other value
                // shows the server's msg instead.
                if(response.success.equals(1)){
                    mView.setPhotoTags(response.data);
                }else{
                    mView.showErrorTip(response.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The indicator is stopped in both onError and onComplete because a stream ends
                // through exactly one of them.
                mView.stopLoading();
                mView.showErrorTip(e.getMessage());
            }

            @Override
            public void onComplete() {
                mView.stopLoading();
            }
        });
    }
}
