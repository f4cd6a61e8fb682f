/*
 * Requests the dialog list from the Model and shows the result on the View. Every emitted list
 * goes to showListData, and any failure goes to showErrorTip. Callbacks arrive on the main thread
 * because the Model chose that thread.
 */
package com.seltador.facelink.ui.chat.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.seltador.facelink.model.chat.DialogItemModel;
import com.seltador.facelink.ui.chat.contract.DialogContract;

import java.util.List;

public class DialogPresenter extends DialogContract.Presenter {
    @Override
    public void getDialogs(String url) {
        mModel.getDialogs(url)
                .subscribe(new Observer<List<DialogItemModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is added to the inherited mRxManage, which is where
                        // this request's Disposable is kept.
                        mRxManage.add(d);
                    }

                    @Override
                    public void onNext(List<DialogItemModel> list) {
                        mView.showListData(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged and its message is shown. onComplete does nothing,
                        // because no loading state was started here.
                        e.printStackTrace();
                        mView.showErrorTip(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
