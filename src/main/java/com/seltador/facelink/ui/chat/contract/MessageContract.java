/*
 * Defines the MVP contract for one message thread. The Presenter loads messages through the Model,
 * either as a normal page or as newer messages, and sends new messages. The Model's Observables
 * feed two list callbacks and one send-result callback on the View.
 */
package com.seltador.facelink.ui.chat.contract;

import io.reactivex.Observable;

import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.chat.DialogItemModel;
import com.seltador.facelink.ui.album.base.BaseModel;
import com.seltador.facelink.ui.album.base.BasePresenter;
import com.seltador.facelink.ui.album.base.BaseView;

import java.util.List;

public interface MessageContract {

    interface View extends BaseView {
        /**
         * The url that produced the list is passed along, so the View can tell which endpoint a
         * list came from.
         */
        void showListData(List<DialogItemModel> list, String url);

        void showNewListData(List<DialogItemModel> list, String url);

        void sendMassageResult(DrupalResponse<DialogItemModel> list, long time);
    }

    interface Model extends BaseModel {
        /**
         * maxId is sent as max_id only when greater than zero; zero or less requests
         * without it.
         */
        Observable<List<DialogItemModel>> getMessages(String url, int senderId, int maxId);

        Observable<DrupalResponse<DialogItemModel>> sendMessages(String url, int id, String message);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getMessages(String url, int id, int maxId);

        public abstract void getNewMessages(String url, int id, int maxId);

        /**
         * creatAt is not part of the Model call; MessagePresenter passes it back unchanged to
         * sendMassageResult along with the server response.
         */
        public abstract void sendMessages(String url, int id, String message, long creatAt);
    }
}
