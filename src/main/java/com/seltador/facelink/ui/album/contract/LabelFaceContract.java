/*
 * Declares the face-labeling screen. The presenter fetches all photo tags from the model and
 * passes them to setPhotoTags. It also publishes a PublishPhotoParam, which the view can save
 * locally.
 */
package com.seltador.facelink.ui.album.contract;

import io.reactivex.Observable;

import android.content.Context;

import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.DrupalTag;
import com.seltador.facelink.model.PublishPhotoParam;
import com.seltador.facelink.ui.album.base.BaseModel;
import com.seltador.facelink.ui.album.base.BasePresenter;
import com.seltador.facelink.ui.album.base.BaseView;
import com.seltador.facelink.ui.album.widget.LabelView;

import java.io.Serializable;
import java.util.List;

public interface LabelFaceContract {
    interface View extends BaseView {
        void setPhotoTags(List<DrupalTag> result);

        /**
         * Creates a LabelView at the given x and y and returns it to the caller.
         */
        LabelView addLabelView(int x, int y);

        void savePublishedPhotoToLocal(PublishPhotoParam param);
    }

    interface Model extends BaseModel {
        Observable<DrupalResponse<List<DrupalTag>>> loadAllPhotoTags(Context context);
        /**
         * Both calls return Observable wrappers of a DrupalResponse. Publishing yields a Serializable
         * payload.
         */
        Observable<DrupalResponse<Serializable>> publishPhoto(Context context, PublishPhotoParam param);
    }

    /**
     * Neither request method takes a Context, while both model calls need one, so the presenter
     * has to supply it.
     */
    abstract class Presenter extends BasePresenter<View, Model>{
        public abstract void getPhotoTagsRequest();
        public abstract void publishPhotoRequest(PublishPhotoParam param);
    }
}
