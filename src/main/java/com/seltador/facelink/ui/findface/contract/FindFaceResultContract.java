/*
 * Defines the MVP roles for the find-face result screen. The model can publish a photo and search
 * by face, or fetch face data by id. Both calls yield a DrupalResponse<FindFaceResult>, which the
 * view takes unchanged through showData or showFaceData.
 */
package com.seltador.facelink.ui.findface.contract;

import io.reactivex.Observable;

import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FindFaceResult;
import com.seltador.facelink.model.PublishPhotoParam;
import com.seltador.facelink.ui.album.base.BaseModel;
import com.seltador.facelink.ui.album.base.BasePresenter;
import com.seltador.facelink.ui.album.base.BaseView;

public class FindFaceResultContract {

    public interface View extends BaseView {

        void showData(DrupalResponse<FindFaceResult> result);
        void openPictureDetail(long id);
        void showFaceData(DrupalResponse<FindFaceResult> result);
        void savePublishedPhotoToLocal(PublishPhotoParam param, FindFaceResult findFaceResult);
    }

    public interface Model extends BaseModel {

        Observable<DrupalResponse<FindFaceResult>> publishAndFindFace(PublishPhotoParam param, Long faceId);
        Observable<DrupalResponse<FindFaceResult>> getFaceData(Long fid);
    }

    public abstract static class Presenter extends BasePresenter<View, Model> {
        /**
         * Returns a plain FindFaceResult to the caller rather than an Observable, while the same
         * parameters are what the model's publishAndFindFace takes.
         */
        public abstract FindFaceResult publishAndFindFaceRequest(PublishPhotoParam param, Long faceId);

        public abstract void getFaceInfomation(Long fid);

    }
}
