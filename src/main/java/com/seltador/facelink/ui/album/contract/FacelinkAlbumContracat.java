/*
 * Declares the view, model and presenter for browsing images under a path. The presenter asks the
 * model for an Observable list of images and hands it to showFacelinkImages. It keeps a
 * position-based selection whose size the view shows through updateActionBar. An upload yields
 * okgo Progress values, and the view can open the label screen with an upload response and its
 * path.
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

public class FacelinkAlbumContracat {
    public interface View extends BaseView {
        void showFacelinkImages(List<Image> images);

        void openLabelFaceActivity(DrupalImageUploadResponse response, String path);

        void updateActionBar(int size);
    }

    public interface Model extends BaseModel {
        Observable<List<Image>> loadFacelinkImages(Context context, String path);

        Observable<Progress> uploadImage(Context context, String path);
    }

    /**
     * Selection and click methods work by index into the list the view is showing, so a position
     * must match that current list. getSelected returns the chosen images as an ArrayList.
     */
    public static abstract class Presenter extends BasePresenter<View, Model>{
        public abstract void getFacelinkImagesFromAlbum(String path);

        public abstract void toggleSelection(int position);

        public abstract void deselectAll();

        public abstract ArrayList<Image> getSelected();

        public abstract void onClick(int position);

        /**
         * Takes only the image path, although the model's uploadImage also needs a context.
         */
        public abstract void uploadImage(String path);
    }
}
