/*
 * Connects the message screen to MessageModel. There are two load paths that call the same Model
 * method and route the lists by endpoint; only getMessages shows a loading indicator. A third path
 * sends a message and returns the server response together with the caller's timestamp. Each
 * subscription's Disposable is added to the inherited mRxManage, and all view calls happen on the
 * main thread chosen by the Model.
 */
package com.seltador.facelink.ui.chat.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.chat.DialogItemModel;
import com.seltador.facelink.ui.chat.contract.MessageContract;

import java.util.List;

public class MessagePresenter extends MessageContract.Presenter {
    @Override
    public void getMessages(final String url, int id, int maxId) {
        mModel.getMessages(url, id, maxId)
                .subscribe(new Observer<List<DialogItemModel>>() {
                    // mUrl holds the same string as url, so the lists passed on to the View carry
                    // the endpoint that was requested.
                    private String mUrl = url;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mRxManage.add(d);
                        // The loading indicator starts at subscribe time, and stopLoading is only
                        // called from onComplete, not from onError.
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    public void onNext(List<DialogItemModel> list) {
                        // Lists are routed by endpoint. A url equal to the new-letter address goes
                        // to showNewListData, and any other url goes to showListData. So even this
                        // loading path can deliver lists as new data.
                        if (url.equals("http://api.example/faceweb_new/api/facelink/get_new_letter")) {
                            mView.showNewListData(list, this.mUrl);
                        } else {
                            mView.showListData(list, this.mUrl);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.showErrorTip(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        mView.stopLoading();
                    }
                });
    }

    /**
     * This works like getMessages, with the same request and the same routing by url, but shows no
     * loading indicator and has nothing to stop on completion.
     */
    @Override
    public void getNewMessages(final String url, int id, int maxId) {

        mModel.getMessages(url, id, maxId)
                .subscribe(new Observer<List<DialogItemModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mRxManage.add(d);
                    }

                    @Override
                    public void onNext(List<DialogItemModel> list) {
                        if (url.equals("http://api.example/faceweb_new/api/facelink/get_new_letter")) {
                            mView.showNewListData(list, url);
                        } else {
                            mView.showListData(list, url);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.showErrorTip(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void sendMessages(String url, int id, String message, final long creatAt) {
        // Only url, id and message reach the Model. The final creatAt is captured by the observer
        // and handed back unchanged with each response.
        mModel.sendMessages(url, id, message)
                .subscribe(new Observer<DrupalResponse<DialogItemModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mRxManage.add(d);
                    }

                    @Override
                    public void onNext(DrupalResponse<DialogItemModel> list) {
                        mView.sendMassageResult(list, creatAt);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // When sending fails, sendMassageResult is not called; the View only gets
                        // the error text through showErrorTip.
                        mView.showErrorTip(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
