/*
 * Manages which detected faces are selected on the face selection screen and uploads the chosen
 * image. getFaces builds the list shown by the view with the first face preselected. Taps go
 * through onClick, which either replaces the selection or toggles it depending on Constants.limit.
 * mCountSelected tracks how many faces are selected. The adapter must be set with setmAdapter
 * before any selection method runs, and the activity with setActivity before upload progress
 * arrives, because both are used directly.
 */
package com.seltador.facelink.ui.findface.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.Manifest;
import android.app.Activity;
import android.text.format.Formatter;
import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.FaceData;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.findface.adapter.FaceSelectAdapter;
import com.seltador.facelink.ui.findface.contract.FaceSelectContract;
import com.seltador.facelink.ui.findface.helper.Constants;

import java.util.ArrayList;
import java.util.List;

public class FaceSelectPresenter extends FaceSelectContract.Presenter {

    // 调试标记
    private static final String TAG = FaceSelectPresenter.class.getSimpleName();

    private Activity activity;

    // 需要的权限
    private final String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    // 适配器
    private FaceSelectAdapter mAdapter;

    // 当前选中的人脸张数
    private int mCountSelected = 0;

    // 选中的图片
    private ArrayList<Image> mSelectedImages;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 构建选中的图片
     *
     * @return 选中的图片
     */
    @Override
    public ArrayList<Image> getSelected() {
        // Returns a new list of the adapter's selected images in adapter order. The Image objects
        // themselves are shared with the adapter.
        List<Image> images = mAdapter.getData();
        ArrayList<Image> selected = new ArrayList<>();
        int len = images.size();
        for (int i = 0; i < len; i++) {
            if (images.get(i).isSelected) {
                selected.add(images.get(i));
            }
        }
        return selected;
    }

    @Override
    public void deselectAll() {
        List<Image> images = mAdapter.getData();
        int len = images.size();
        for (int i = 0; i < len; i++) {
            images.get(i).isSelected = false;
        }
        // The count is zeroed along with the flags, so a following selection in onClick counts up
        // from 0.
        mCountSelected = 0;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getFaces(String uri, FaceData[] data) {
        // Only the first face starts selected; the count is set to 1 and the action bar is told.
        // Each image path is a server URL ending in the face id, so face id 7 gives a path ending
        // in 7.jpg. An empty array leaves the count as it was.
        List<Image> images = new ArrayList<>();
        int len = data.length;
        for (int i = 0; i < len; i++) {
            FaceData face = data[i];
            Image image = new Image();
            if (i == 0) {
                image.isSelected = true;
                mCountSelected = 1;
                mView.updateActionBar(mCountSelected);
            } else {
                image.isSelected = false;
            }
            image.id = face.getFace_id();
            image.path = "http://server.example/faceweb_new/sites/default/files/field/image/face/" + face.getFace_id() + ".jpg";
            images.add(image);
        }
        mView.showFaces(images);
    }

    @Override
    public void onClick(int position) {
        // With a limit of 1, tapping an unselected face clears all others and selects it, so the
        // count goes from 0 to 1 after deselectAll. Tapping the face that is already selected
        // changes nothing.
        if (1 == Constants.limit) {

            List<Image> images = mAdapter.getData();

            if (!images.get(position).isSelected) {
                deselectAll();
                images.get(position).isSelected = true;
                mCountSelected++;

                mAdapter.notifyItemChanged(position);

                mView.updateActionBar(mCountSelected);
            }
        } else if (Constants.limit > 1) {
            // Limits above 1 toggle the tapped face, and toggleSelection enforces the cap.
            toggleSelection(position);
        }
    }

    @Override
    public void toggleSelection(int position) {
        // 切换对应图片的选中状态
        List<Image> images = mAdapter.getData();
        // An unselected face can only be added while the count is below the limit. With limit 3
        // and three faces selected, tapping a fourth shows a toast and nothing changes, while
        // tapping a selected face clears it and leaves the count at 2. The action bar is not
        // updated here.
        if(!images.get(position).isSelected && mCountSelected >= Constants.limit) {
            mView.showToast("最多只能选" + Constants.limit + "张！");
        } else {
            images.get(position).isSelected = !images.get(position).isSelected;
            if (images.get(position).isSelected) {
                mCountSelected++;
            } else {
                mCountSelected--;
            }
            mAdapter.notifyItemChanged(position);
        }
    }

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
                if(value.tag != null && value.tag.equals("onSuccess")) {
                    DrupalImageUploadResponse response = (DrupalImageUploadResponse)value.extra1;
                    mView.stopLoading();
                    mView.openLabelFaceActivity(response, uri);
                } else {
                    System.out.println("uploadProgress: " + value);
                    // Progress is shown as the formatted current and total sizes separated by a
                    // slash. activity must already be set.
                    String downloadLength = Formatter.formatFileSize(activity.getApplicationContext(), value.currentSize);
                    String totalLength = Formatter.formatFileSize(activity.getApplicationContext(), value.totalSize);
                    mView.showLoading(downloadLength + "/" + totalLength);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.stopLoading();
                mView.showErrorTip(e.getMessage());
            }

            @Override
            public void onComplete() {
                // The success branch has already stopped loading, so completion only logs.
                Log.i(TAG, "上传完成...");
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    public FaceSelectAdapter getmAdapter() {
        return mAdapter;
    }

    public void setmAdapter(FaceSelectAdapter mAdapter) {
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
