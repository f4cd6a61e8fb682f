/*
 * Defines the image-upload contract. The presenter takes a local file path, the model uploads it
 * using a Context and emits Progress updates as an Observable, and the view receives the server's
 * DrupalImageUploadResponse when the upload completes.
 */
package com.seltador.facelink.ui.application.contract;

import io.reactivex.Observable;

import android.content.Context;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.lzy.okgo.model.Progress;
import com.seltador.facelink.model.DrupalImageUploadResponse;

public interface ApplicationContract {
    interface Model extends BaseModel {
        Observable<Progress> uploadImage(Context context, String dataPath);
    }

    interface View extends BaseView {
        void uploadComplete(DrupalImageUploadResponse response);
    }

    abstract  class Presenter  extends BasePresenter<View, Model> {
        public abstract void uploadImage(String dataPath);
    }
}
