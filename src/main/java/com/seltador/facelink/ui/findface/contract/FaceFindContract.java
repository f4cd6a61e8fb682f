package com.seltador.facelink.ui.findface.contract;

import io.reactivex.Observable;

import android.content.Context;

import com.lzy.okgo.model.Progress;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.ui.album.base.BaseModel;
import com.seltador.facelink.ui.album.base.BasePresenter;
import com.seltador.facelink.ui.album.base.BaseView;

/**
 * MVP contract for the face-find screen. The model reports OkGo upload Progress, and the view
 * toggles its button and opens face selection.
 */
public class FaceFindContract {

    public interface View extends BaseView {

        void setEnableBtn(Boolean isEnable);

        void openFaceSelectActivity(DrupalImageUploadResponse response, String imageUrl);

    }

    public interface Model extends BaseModel {

        Observable<Progress> uploadImage(Context context, String uri);

    }

    public abstract static class Presenter extends BasePresenter<View, Model> {

        /**
         * FaceFindFragment passes the compressed file's absolute path as uri.
         */
        public abstract void uploadImage(String uri);

    }

}
