/*
 * Declares the pieces of one album's image picker. The presenter loads images by album name
 * through the model and keeps a selection by position, whose size the view shows through
 * updateActionBar. Uploads report okgo Progress values.
 */
package com.seltador.facelink.ui.album.contract;

import io.reactivex.Observable;

import android.content.Context;

import com.lzy.okgo.model.Progress;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.album.base.BaseModel;
import com.seltador.facelink.ui.album.base.BasePresenter;
import com.seltador.facelink.ui.album.base.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract for picking images from one album and uploading them with background and head-picture flags.
 */
public interface ImageSelectContract {
    interface View extends BaseView {
        void showImages(List<Image> images);

        void updateActionBar(int size);

        void openLabelFaceActivity(DrupalImageUploadResponse drupalImageUploadResponse, String imagePath);

        void openCheckUserActivity();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getImagesFromAlbum(String albumName);

        public abstract void toggleSelection(int position);

        public abstract void deselectAll();

        public abstract ArrayList<Image> getSelected();

        public abstract void onClick(int position);

        /**
         * The presenter's comeFrom argument has no counterpart of that name in the model, whose
         * fifth argument is a String named label.
         */
        public abstract void uploadImage(String path, Boolean changeBackground, Boolean changeHeadPic, String comeFrom);
    }

    interface Model extends BaseModel {
        Observable<List<Image>> loadImages(Context context, String albumName);

        Observable<Progress> uploadImage(Context context, String path, Boolean changeBackground, Boolean changeHeadPic, String label);
    }
}
