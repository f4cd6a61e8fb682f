/*
 * Loads the images of a named album, tracks one selected image in the adapter, and uploads it,
 * with the caller's comeFrom value choosing what follows. positionRecord and selectedUrl are
 * static, so they are shared across instances and outlive them, and positionRecord is also public.
 * Call setmAdapter before the selection methods. Call setActivity before an upload reports
 * progress or finishes screens, since both use those fields. Clicks go through onClick into
 * toggleSelection, which updates the adapter and selectedUrl; then the action bar gets the count
 * and the click is recorded.
 */
package com.seltador.facelink.ui.album.presenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import android.Manifest;
import android.app.Activity;
import android.text.format.Formatter;
import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.album.activity.AlbumActivity;
import com.seltador.facelink.ui.album.adapter.ImageSelectAdapter;
import com.seltador.facelink.ui.album.contract.ImageSelectContract;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectPresenter extends ImageSelectContract.Presenter {

  private ImageSelectAdapter mAdapter;
  /**
   * toggleSelection sets this to 1 or 0 from the tapped item alone, not by counting selected
   * items.
   */
  private int mCountSelected = 0;
  private Activity activity;
  private static final String TAG = ImageSelectPresenter.class.getSimpleName();
  private static int selectPosition = 0;
  /**
   * Position of the previous click. The next toggleSelection compares against it to unselect the
   * earlier item.
   */
  public static int positionRecord = 0;
  /**
   * Path of the most recently toggled item. It is kept even when that toggle unselected the item.
   */
  private static String selectedUrl;
  private final String[] requiredPermissions =
      new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };
  private ArrayList<Image> mSelectedImages;

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  @Override public void onStart() {
    super.onStart();

  }

  @Override public void getImagesFromAlbum(String albumName) {
    mModel.loadImages(mContext, albumName).subscribe(new Observer<List<Image>>() {
      @Override public void onSubscribe(Disposable d) {
        mRxManage.add(d);
        mView.showLoading(mContext.getString(R.string.loading));
      }

      @Override public void onNext(List<Image> images) {
        // Loading is hidden in onComplete here, after the whole stream ends, rather than when the
        // list arrives.
        mView.showImages(images);
      }

      @Override public void onError(Throwable e) {
        e.printStackTrace();
        mView.showErrorTip(e.getMessage());
      }

      @Override public void onComplete() {
        mView.stopLoading();
      }
    });
  }

  @Override public ArrayList<Image> getSelected() {

    List<Image> list = mAdapter.getData();
    ArrayList<Image> selection = new ArrayList<>();

    for (int i = 0, l = list.size(); i < l; i++) {
      if (list.get(i).isSelected) {
        selection.add(list.get(i));
      }
    }
    return selection;
  }

  @Override public void deselectAll() {
    List<Image> list = mAdapter.getData();
    for (int i = 0, j = list.size(); i < j; i++) {
      list.get(i).isSelected = false;
    }
    mCountSelected = 0;
    mAdapter.notifyDataSetChanged();
  }

  @Override public void onClick(int position) {
    toggleSelection(position);
    mView.updateActionBar(mCountSelected);
    // Set after toggleSelection, which needs the previous value to clear the old item.
    positionRecord = position;
  }

  public void clearSelectedPosition() {

  }

  @Override public void toggleSelection(int position) {
    List<Image> list = mAdapter.getData();
    //当前位置取反
    list.get(position).isSelected = !list.get(position).isSelected;
    //如果当前position与记录的position不相等，且记录的position仍在list范围内，取消之前的选中
    if (positionRecord != position &&
        list.size() >= positionRecord + 1){
      list.get(positionRecord).isSelected = false;
    }

    if (list.get(position).isSelected) {
      mCountSelected = 1;
    } else {
      mCountSelected = 0;
    }
    selectedUrl = list.get(position).path;
    // A full refresh redraws both the toggled row and any row unselected above.
    mAdapter.notifyDataSetChanged();
  }

  @Override public void uploadImage(String uri, Boolean changeBackground, Boolean changeHeadPic, String comeFrom) {
    // Only uploads from "MyPhotoFragment" carry the "release" label; every other caller sends an
    // empty label. comeFrom must not be null, since equals is called on it.
    String label = "";
    if (comeFrom.equals("MyPhotoFragment"))
      label = "release";

    mModel.uploadImage(mContext, uri, changeBackground, changeHeadPic, label).subscribe(new Observer<Progress>() {
      @Override public void onSubscribe(Disposable d) {
        mRxManage.add(d);
        mView.showLoading(mContext.getString(R.string.loading));
      }

      @Override public void onNext(Progress progress) {
        // Every event, progress or success, hides the indicator first. Progress events then show
        // it again with the new sizes.
        mView.stopLoading();
        if (progress.tag != null && progress.tag.equals("onSuccess")){
          DrupalImageUploadResponse response = (DrupalImageUploadResponse) progress.extra1;
          if (comeFrom.equals("MyPhotoFragment")){
            mView.openLabelFaceActivity(response, uri);
          } else if (comeFrom.equals("MyProfileActivity")){
            mView.showToast("上传成功");
            AlbumActivity.instance.finish();
            activity.finish();

          } else {
            mView.showToast("上传成功");
            mView.openCheckUserActivity();
          }
        } else {
          System.out.println("uploadProgress: " + progress);
          // Sizes are formatted with the activity from setActivity, not mContext, so that activity
          // must be set before progress arrives.
          String currentSize = Formatter.formatFileSize(activity.getApplicationContext(), progress.currentSize);
          String totalSize = Formatter.formatFileSize(activity.getApplicationContext(), progress.totalSize);
          mView.showLoading(currentSize + "/" + totalSize);
        }
      }

      @Override public void onError(Throwable e) {
        e.printStackTrace();
        mView.stopLoading();
        mView.showErrorTip(e.getMessage());
      }

      @Override public void onComplete() {
        mView.stopLoading();
        Log.i(TAG, "上传完成...");
      }
    });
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

  public String getSelectedUrl() {
    return selectedUrl;
  }
}
