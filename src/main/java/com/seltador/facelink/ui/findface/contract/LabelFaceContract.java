/*
 * Defines the MVP roles for face labelling. The presenter requests the photo tags from the model
 * and hands the list to the view. The view can then open the find-face result screen with the
 * publish parameters, the upload response and a face id.
 */
package com.seltador.facelink.ui.findface.contract;

import io.reactivex.Observable;

import android.content.Context;

import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.DrupalTag;
import com.seltador.facelink.model.PublishPhotoParam;
import com.seltador.facelink.ui.album.base.BaseModel;
import com.seltador.facelink.ui.album.base.BasePresenter;
import com.seltador.facelink.ui.album.base.BaseView;

import java.util.List;

public interface LabelFaceContract {

    interface View extends BaseView {

        void setPhotoTags(List<DrupalTag> tags);

        /**
         * Forwards the publish parameters and the Long faceId that FindFaceResultContract's
         * publishAndFindFace also takes.
         */
        void openFindFaceResultActivity(Context context, PublishPhotoParam param, DrupalImageUploadResponse
                drupalImageUploadResponse, Long faceId);

    }

    interface Model extends BaseModel {

        /**
         * The tags come wrapped in a DrupalResponse, while the view's setPhotoTags takes the bare
         * List, so the presenter has to unwrap them.
         */
        Observable<DrupalResponse<List<DrupalTag>>> loadAllPhotoTags(Context context);

    }

    /**
     * As a member of an interface, this class is implicitly public and static.
     */
    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void getPhotoTagsRequest();

    }

}
