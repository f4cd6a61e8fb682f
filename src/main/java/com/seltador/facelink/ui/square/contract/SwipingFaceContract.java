/*
 * MVP contract for loading the swiping face list: the Presenter's single request goes to the
 * Model, and the View shows the resulting DrupalResponse. It builds on the album package's base
 * types, not the common library ones the other contracts use.
 */
package com.seltador.facelink.ui.square.contract;

import io.reactivex.Observable;

import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.SwipingFace;
import com.seltador.facelink.ui.album.base.BaseModel;
import com.seltador.facelink.ui.album.base.BasePresenter;
import com.seltador.facelink.ui.album.base.BaseView;

import java.util.List;

public interface SwipingFaceContract {
	interface Model extends BaseModel {
		Observable<DrupalResponse<List<SwipingFace>>> getSwipingFaceList();
	}

	interface View extends BaseView {
		void showSwipingFaceList(DrupalResponse<List<SwipingFace>> mDrupalResponse);
	}

	abstract class Presenter extends BasePresenter<View, Model> {
		public abstract void getSwipingFaceRequest();
	}
}
