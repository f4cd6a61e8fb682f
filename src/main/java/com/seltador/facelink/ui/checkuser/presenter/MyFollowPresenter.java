/*
 * Drives the album picker. getLocalAlbumsAndImages asks the model for device albums, shows a
 * loading indicator until the list arrives and then passes the list to the view.
 * openImageSelectActivity forwards the picture tag to ImageSelectActivity's static launcher.
 * mModel must be an AlbumContract.Model such as MyFollowModel, and mContext must be available
 * before loading.
 */
package com.seltador.facelink.ui.checkuser.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.Manifest;
import android.app.Activity;

import com.seltador.facelink.R;
import com.seltador.facelink.model.Album;
import com.seltador.facelink.ui.album.activity.ImageSelectActivity;
import com.seltador.facelink.ui.album.contract.AlbumContract;

import java.util.List;

public class MyFollowPresenter extends AlbumContract.Presenter {
    /**
     * Lists READ_EXTERNAL_STORAGE, the Android permission that the MediaStore image query in the
     * album model relies on.
     */
    private final String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void openImageSelectActivity(Activity activity, String pictureTag) {
        // Uses the activity passed as an argument, not the one stored by setActivity.
        ImageSelectActivity.openImageSelectActivity(activity, pictureTag);
    }

    @Override
    public void uploadImage(String imageUrl, Boolean isPublish, Boolean isPrivacy, String tag) {

    }

    @Override
    public void getLocalAlbumsAndImages() {
        // The query runs against mContext, not the stored activity.
        mModel.loadAlbumsAndImages(mContext).subscribe(new Observer<List<Album>>() {

            @Override
            public void onSubscribe(Disposable d) {
                mRxManage.add(d);
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            public void onNext(List<Album> value) {
                // stopLoading runs before showAlbums, and onComplete does nothing, because the
                // model emits its single list just before completing.
                mView.stopLoading();
                mView.showAlbums(value);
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
}
