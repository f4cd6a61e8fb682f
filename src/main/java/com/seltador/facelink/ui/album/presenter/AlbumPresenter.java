/*
 * Lists the device's local albums and uploads a chosen image by subscribing to Observables from
 * mModel and passing their events to mView. Each subscription hands its Disposable to mRxManage
 * and shows the loading text as soon as it subscribes. For an upload, only a Progress tagged
 * "onSuccess" counts as the result. Its extra1 is cast to the upload response, and the comeFrom
 * string picks the next screen.
 */
package com.seltador.facelink.ui.album.presenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import android.Manifest;
import android.app.Activity;
import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.seltador.facelink.R;
import com.seltador.facelink.model.Album;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.ui.album.activity.ImageSelectActivity;
import com.seltador.facelink.ui.album.contract.AlbumContract;

import java.util.List;

public class AlbumPresenter extends AlbumContract.Presenter {

  private static final String TAG = AlbumPresenter.class.getSimpleName();
  private final String[] requiredPermissions =
      new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };


  @Override public void onStart() {
    super.onStart();

  }

  @Override public void getLocalAlbumsAndImages() {
    // The loading text is hidden in onNext once the album list arrives, not in onComplete. onError
    // only shows the message tip.
    mModel.loadAlbumsAndImages(mContext).subscribe(new Observer<List<Album>>() {
      @Override public void onSubscribe(Disposable d) {
        mRxManage.add(d);
        mView.showLoading(mContext.getString(R.string.loading));
      }

      @Override public void onNext(List<Album> albums) {
        mView.stopLoading();
        mView.showAlbums(albums);
      }

      @Override public void onError(Throwable e) {
        e.printStackTrace();
        mView.showErrorTip(e.getMessage());
      }

      @Override public void onComplete() {

      }
    });
  }

  @Override public void openImageSelectActivity(Activity activity, String album) {
    ImageSelectActivity.openImageSelectActivity(activity, album);
  }

  @Override public void uploadImage(String uri, Boolean changeBackground, Boolean changeHeadPic, String comeFrom) {

    mModel.uploadImage(mContext, uri, changeBackground, changeHeadPic).subscribe(new Observer<Progress>() {
      @Override public void onSubscribe(Disposable d) {
        mRxManage.add(d);
        mView.showLoading(mContext.getString(R.string.loading));
      }

      @Override public void onNext(Progress progress) {
        // Events without the "onSuccess" tag are upload progress and are only printed. The null
        // check keeps equals from being called on an untagged event.
        if (progress.tag != null && progress.tag.equals("onSuccess")){
          DrupalImageUploadResponse response = (DrupalImageUploadResponse) progress.extra1;
          // comeFrom must not be null, since equals is called on it. "MyPhotoFragment" opens face
          // labelling with the server response and the local uri, "CheckActivity" opens the user
          // check screen, and any other value does nothing more.
          if (comeFrom.equals("MyPhotoFragment")){
            mView.openLabelFaceActivity(response, uri);
          } else {
            if (comeFrom.equals("CheckActivity"))
              mView.openCheckUserActivity();
          }
        } else System.out.println("uploadProgress: " + progress);
      }

      @Override public void onError(Throwable e) {
        e.printStackTrace();
        mView.stopLoading();
        mView.showErrorTip(e.getMessage());
      }

      // Loading is hidden here and in onError, so the indicator stays up through all the progress
      // events.
      @Override public void onComplete() {
        mView.stopLoading();
        Log.i(TAG, "上传完成...");
      }
    });
  }
}
