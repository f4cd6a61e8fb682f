/*
 * Fetches the list of photo tags and publishes a photo, passing results from mModel to mView. Both
 * requests register their Disposable with mRxManage and show loading on subscribe, and both hide
 * it only in onComplete. A response counts as success only when its success field equals the
 * Integer 1; otherwise its msg goes to the error tip. The adapter, activity, selected-images and
 * count fields are only stored and returned through the accessors.
 */
package com.seltador.facelink.ui.album.presenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import android.Manifest;
import android.app.Activity;

import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.DrupalTag;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.model.PublishPhotoParam;
import com.seltador.facelink.ui.album.adapter.ImageSelectAdapter;
import com.seltador.facelink.ui.album.contract.LabelFaceContract;

import java.util.ArrayList;
import java.util.List;

public class LabelFacePresenter extends LabelFaceContract.Presenter {
  private ImageSelectAdapter mAdapter;
  private int mCountSelected = 0;
  private Activity activity;
  private final String[] requiredPermissions =
      new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };
  private ArrayList<Image> mSelectedImages;

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  @Override public void onStart() {
    super.onStart();
  }

  public Activity getActivity() {
    return activity;
  }

  public ImageSelectAdapter getmAdapter() {
    return mAdapter;
  }

  public void setmAdapter(ImageSelectAdapter mAdapter) {
    this.mAdapter = mAdapter;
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
        mRxManage.add(d);
        mView.showLoading(mContext.getString(R.string.loading));
      }

      @Override
      public void onNext(DrupalResponse<List<DrupalTag>> response) {
        // Tags are passed on only when success equals 1. Any other value shows the server's msg
        // instead, and success must not be null since equals is called on it.
        if (response.success.equals(1)){
          mView.setPhotoTags(response.data);
        } else mView.showErrorTip(response.msg);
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
  public void publishPhotoRequest(PublishPhotoParam param) {
    // Only success and msg are read from the publish response.
    mModel.publishPhoto(mContext, param).subscribe(new Observer<DrupalResponse>() {

      @Override
      public void onSubscribe(Disposable d) {
        mRxManage.add(d);
        mView.showLoading(mContext.getString(R.string.loading));
      }

      @Override
      public void onNext(DrupalResponse response) {
        if (response.success.equals(1)){
          mView.showToast("发布成功");
          // The photo is saved locally only after the server confirms, using the same param object
          // that was sent.
          mView.savePublishedPhotoToLocal(param);
        } else mView.showErrorTip(response.msg);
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

}
