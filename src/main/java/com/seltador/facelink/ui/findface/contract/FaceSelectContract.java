/*
 * Defines the MVP roles for the face-selection screen. The presenter owns selection state:
 * toggling, clearing, click handling and returning the selected Images. It asks the model to
 * detect faces and upload the image, and it drives the view to list faces, update the action bar
 * count and open face labelling with the upload response.
 */
package com.seltador.facelink.ui.findface.contract;

import io.reactivex.Observable;

import android.content.Context;
import android.graphics.Bitmap;

import com.lzy.okgo.model.Progress;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.FaceData;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.album.base.BaseModel;
import com.seltador.facelink.ui.album.base.BasePresenter;
import com.seltador.facelink.ui.album.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public class FaceSelectContract {

    public interface View extends BaseView {

        void openLabelFaceActivity(DrupalImageUploadResponse response, String uri);

        void showFaces(List<Image> images);

        void updateActionBar(int count);
    }

    public interface Model extends BaseModel {

        /**
         * Upload progress is reported as an Observable of OkGo Progress values rather than as a
         * single result.
         */
        Observable<Progress> uploadImage(Context context, String uri);

        /**
         * Face detection emits the whole List of Image as one value rather than one Image at a
         * time.
         */
        Observable<List<Image>> getFaces(Context context, Bitmap bitmap, FaceData[] faceDatas);

    }

    public abstract static class Presenter extends BasePresenter<View, Model> {

        public abstract void toggleSelection(int position);

        public abstract void deselectAll();

        public abstract void uploadImage(String uri);

        /**
         * The presenter receives a uri, but Model.getFaces needs a Bitmap and Context. The
         * implementation must produce those before calling the model.
         */
        public abstract void getFaces(String uri, FaceData[] faceDatas);

        public abstract void onClick(int position);

        public abstract ArrayList<Image> getSelected();

    }

}
