package com.seltador.facelink.ui.album.contract;

import io.reactivex.Observable;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.model.Progress;
import com.seltador.facelink.model.Album;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.ui.album.base.BaseModel;
import com.seltador.facelink.ui.album.base.BasePresenter;
import com.seltador.facelink.ui.album.base.BaseView;

import java.util.List;

/**
 * Ties together the view, presenter and model of the album list screen.
 */
public interface AlbumContract {
    interface View extends BaseView {
        void showAlbums(List<Album> albums);

        void openImageSelectActivity(String album);

        void openLabelFaceActivity(DrupalImageUploadResponse drupalImageUploadResponse, String imagePath);

        void openCheckUserActivity();

        void openMyProfileActivity();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getLocalAlbumsAndImages();

        /**
         * The presenter's upload also takes comeFrom, the name of the calling screen, which the
         * model's uploadImage has no parameter for.
         */
        public abstract void uploadImage(String path, Boolean changeBackground, Boolean changeHeadPic, String comeFrom);

        public abstract void openImageSelectActivity(Activity activity, String album);
    }

    interface Model extends BaseModel {
        /**
         * Model calls return Observable results. The upload result carries Progress values.
         */
        Observable<List<Album>> loadAlbumsAndImages(Context context);

        Observable<Progress> uploadImage(Context context, String path, Boolean changeBackground, Boolean changeHeadPic);
    }
}
