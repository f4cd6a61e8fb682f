/*
 * Loads the images under one album path, keeps a single-choice selection in the adapter, and
 * uploads a chosen image. mAdapter, selectPosition and positionRecord are static, so every
 * instance shares them. setmAdapter must run before any selection method reads the adapter. A
 * click goes through onClick: it toggles the tapped item, unselects the previously tapped one,
 * reports the count to the action bar and only then records the new position. Upload progress is
 * shown as formatted sizes in the loading text until a success-tagged event opens face labelling.
 */
package com.seltador.facelink.ui.album.presenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import android.Manifest;
import android.text.format.Formatter;
import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.album.adapter.FacelinkAlbumAdapter;
import com.seltador.facelink.ui.album.contract.FacelinkAlbumContracat;

import java.util.ArrayList;
import java.util.List;

public class FacelinkAlbumPresenter extends FacelinkAlbumContracat.Presenter {

  private static FacelinkAlbumAdapter mAdapter;
  /**
   * toggleSelection sets this to 1 or 0 from the tapped item's state rather than counting selected
   * items. deselectAll and clearSelectedPosition reset it to 0.
   */
  private int mCountSelected = 0;
  private static final String TAG = FacelinkAlbumPresenter.class.getSimpleName();
  /**
   * Static position of the last toggled item; toggleSelection sets it and clearSelectedPosition
   * reads it.
   */
  private static int selectPosition = 0;
  /**
   * Static position of the previous click. It survives across instances, so it may lie past the
   * end of a shorter list loaded since; toggleSelection then leaves it alone.
   */
  private static int positionRecord = 0;
  private final String[] requiredPermissions =
      new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };
  private ArrayList<Image> mSelectedImages;


  @Override public void onStart() {
    super.onStart();
  }

  @Override public void getFacelinkImagesFromAlbum(String path) {
    mModel.loadFacelinkImages(mContext, path).subscribe(new Observer<List<Image>>() {
      @Override public void onSubscribe(Disposable d) {
        mRxManage.add(d);
        mView.showLoading(mContext.getString(R.string.loading));
      }

      @Override public void onNext(List<Image> images) {
        mView.stopLoading();
        mView.showFacelinkImages(images);
      }

      @Override public void onError(Throwable e) {
        e.printStackTrace();
        mView.showErrorTip(e.getMessage());
      }

      @Override public void onComplete() {

      }
    });
  }

  @Override public void onClick(int position) {
    toggleSelection(position);
    mView.updateActionBar(mCountSelected);
    // This is recorded after toggleSelection so that call still sees the previous click and can
    // unselect it.
    positionRecord = position;
  }

  public void clearSelectedPosition(){
    // Unselects the item one past the last toggled position and zeroes the count. No adapter
    // notification is sent here.
    mAdapter.get(selectPosition + 1).isSelected = false;
    mCountSelected = 0;
  }

  @Override public ArrayList<Image> getSelected() {

    // The whole adapter list is scanned in order, so the result keeps list order and is empty when
    // nothing is selected.
    List<Image> list = mAdapter.getData();
    ArrayList<Image> selection = new ArrayList<>();

    for (int i = 0, l = list.size(); i < l; i++) {
      if (list.get(i).isSelected) {
        selection.add(list.get(i));
      }
    }
    return selection;
  }


  @Override public void toggleSelection(int position) {
    selectPosition = position;
    List<Image> list = mAdapter.getData();
    list.get(position).isSelected = !list.get(position).isSelected;

    // Example: positionRecord 2 and a tap on position 5 in a list of 6 items gives 6 >= 3, so item
    // 2 is unselected and redrawn. A tap on the recorded item itself only flips that item, so a
    // second tap deselects it.
    if (positionRecord != position && list.size() >= positionRecord + 1) {
      list.get(positionRecord).isSelected = false;
      mAdapter.notifyItemChanged(positionRecord);
    }

    if (list.get(position).isSelected) {
      mCountSelected=1;
    } else {
      mCountSelected=0;
    }
    mAdapter.notifyItemChanged(position);
  }

  @Override public void deselectAll() {
    List<Image> list = mAdapter.getData();
    for (int i = 0, j = list.size(); i < j; i++) {
      list.get(i).isSelected = false;
    }
    mCountSelected = 0;
    // A full refresh is used here because any number of rows may have changed.
    mAdapter.notifyDataSetChanged();
  }

  @Override public void uploadImage(String uri) {

    // No loading text is shown on subscribe. The first progress event supplies it.
    mModel.uploadImage(mContext, uri).subscribe(new Observer<Progress>() {
      @Override public void onSubscribe(Disposable d) {
        mRxManage.add(d);
      }

      @Override public void onNext(Progress progress) {
        // Each event hides the indicator first. Progress events then show it again with the new
        // sizes, so the text follows the upload.
        mView.stopLoading();
        if (progress.tag != null && progress.tag.equals("onSuccess")){
          DrupalImageUploadResponse response = (DrupalImageUploadResponse) progress.extra1;
          mView.stopLoading();
          mView.openLabelFaceActivity(response, uri);
        } else {
          System.out.println("uploadProgress: " + progress);
          // currentSize and totalSize are byte counts. The platform formatter turns each into a
          // short size with units, shown as "current/total".
          String currentSize = Formatter.formatFileSize(mContext.getApplicationContext(), progress.currentSize);
          String totalSize = Formatter.formatFileSize(mContext.getApplicationContext(), progress.totalSize);
          mView.showLoading(currentSize + "/" + totalSize);
        }
      }

      @Override public void onError(Throwable e) {
        e.printStackTrace();
        mView.stopLoading();
        mView.showErrorTip(e.getMessage());
      }

      // Loading is not hidden here; the success event's onNext has already hidden it.
      @Override public void onComplete() {
        Log.i(TAG, "上传完成...");
      }
    });
  }


  public FacelinkAlbumAdapter getmAdapter() {
    return mAdapter;
  }

  /**
   * mAdapter is static, so this replaces the adapter for every instance of this presenter.
   */
  public void setmAdapter(FacelinkAlbumAdapter mAdapter) {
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
}
