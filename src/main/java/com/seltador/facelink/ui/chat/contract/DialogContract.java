/*
 * Declares the MVP pieces for the dialog list: the Presenter's getDialogs(url) gets an Observable
 * list of DialogItemModel from the Model and passes each emitted list to the View's showListData.
 */
package com.seltador.facelink.ui.chat.contract;

import io.reactivex.Observable;

import com.seltador.facelink.model.chat.DialogItemModel;
import com.seltador.facelink.ui.album.base.BaseModel;
import com.seltador.facelink.ui.album.base.BasePresenter;
import com.seltador.facelink.ui.album.base.BaseView;

import java.util.List;

public interface DialogContract {
    interface View extends BaseView {
        void showListData(List<DialogItemModel> list);
    }

    interface Model extends BaseModel {
        Observable<List<DialogItemModel>> getDialogs(String url);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getDialogs(String url);
    }
}
