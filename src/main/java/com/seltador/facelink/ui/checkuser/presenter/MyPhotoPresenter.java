/*
 * Loads a user's photo page for the view and opens the picture detail screen from the fragment set
 * by setFragment. getMyPhotoDataRequest passes the whole DrupalResponse to showListData.
 * getSquareDynamicListDataRequest fetches an article list by id and opens the detail screen for
 * its first item. openDetailActivity opens the detail screen directly from an id and position,
 * without any request.
 */
package com.seltador.facelink.ui.checkuser.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.support.v4.app.Fragment;

import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.model.MyPhoto;
import com.seltador.facelink.ui.checkuser.contract.MyPhotoContract;
import com.seltador.facelink.ui.square.activity.PictureDetailActivity;

import java.util.List;

public class MyPhotoPresenter extends MyPhotoContract.Presenter {
    private Fragment fragment;

    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * fragment stays null until this is called, and both detail paths hand it to
     * PictureDetailActivity, so this must be called before either runs.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void getMyPhotoDataRequest(int uid, int page) {
        // uid and page go straight into the request URL built by the model.
        mModel.getPhotosListData(uid,page).subscribe(new Observer<DrupalResponse<List<MyPhoto>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManage.add(d);
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            public void onNext(DrupalResponse<List<MyPhoto>> listDrupalResponse) {
                mView.showListData(listDrupalResponse, 1);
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
    public void getSquareDynamicListDataRequest(final int id) {
        // No loading indicator is shown on subscribe here, but stopLoading still runs on
        // completion.
        mModel.getSquareDynamicListData(id).subscribe(new Observer<List<FaceLinkPictureModel>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManage.add(d);
            }

            @Override
            public void onNext(List<FaceLinkPictureModel> value) {
                // Only the first model of a non-empty list opens the detail screen, passed with
                // the constant 125. A null or empty list opens nothing, and the other items are
                // ignored.
                if (value != null && !value.isEmpty()) {
                    PictureDetailActivity.openPictureDetailActivity(fragment, value.get(0), 125);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.showErrorTip(e.getMessage());
            }

            @Override
            public void onComplete() {
                mView.stopLoading();
            }
        });
    }


    @Override
    public void openDetailActivity(int id, int position) {
        // Passes the id and list position straight to PictureDetailActivity through the stored
        // fragment, without fetching anything first.
        PictureDetailActivity.openPictureDetailActivity(fragment,id,position);
    }




}
