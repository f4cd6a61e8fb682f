/*
 * Declares a face-picking screen: its view shows Album items, its presenter opens image selection
 * for a path, and its model adds nothing.
 */
package com.seltador.facelink.ui.album.contract;

import android.app.Activity;

import com.seltador.facelink.model.Album;
import com.seltador.facelink.ui.album.base.BaseModel;
import com.seltador.facelink.ui.album.base.BasePresenter;
import com.seltador.facelink.ui.album.base.BaseView;

import java.util.List;

public interface SelectFaceContract {
    interface View extends BaseView {
        void showFaces(List<Album> faces);
    }

    interface Model extends BaseModel {
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void openImageSelectActivity(Activity activity, String path);
    }
}
