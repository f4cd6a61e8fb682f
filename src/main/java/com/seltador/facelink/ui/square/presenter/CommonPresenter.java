/*
 * Sends like and follow toggles for an item through mModel and reports the outcome to mView, keyed
 * by the item's list position. Both actions follow the same cycle. On subscribe the disposable
 * goes to mRxManage and a loading message is shown. A result updates the row at the given
 * position. Either completion or an error ends the loading state, and an error's message is shown
 * as a tip.
 */
package com.seltador.facelink.ui.square.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.seltador.facelink.R;
import com.seltador.facelink.model.FollowResponse;
import com.seltador.facelink.model.LikeResponse;
import com.seltador.facelink.ui.square.contract.CommonContract;

public class CommonPresenter extends CommonContract.Presenter{

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * id picks the item to toggle on the server, while position is only passed back to the view to
     * name the row to refresh, so the two must refer to the same item.
     */
    @Override
    public void likeAction(int position, int id) {
        Observer<LikeResponse> observer = new Observer<LikeResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManage.add(d);
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            public void onNext(LikeResponse response) {
                mView.updateLikeView(position, response);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.stopLoading();
                mView.showErrorTip(e.getMessage());
            }

            @Override
            public void onComplete() {
                mView.stopLoading();

            }
        };
        // Subscribing starts the request, and onSubscribe runs first, so the loading message is up
        // before any result arrives.
        mModel.likeOrUnlike(id).subscribe(observer);
    }

    /**
     * Same flow as likeAction, using followOrUnFollow on the model and updateFollowView on the
     * view.
     */
    @Override
    public void followAction(int position, int id) {
        Observer<FollowResponse> observer = new Observer<FollowResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManage.add(d);
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            public void onNext(FollowResponse response) {
                mView.updateFollowView(position, response);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.stopLoading();
                mView.showErrorTip(e.getMessage());
            }

            @Override
            public void onComplete() {
                mView.stopLoading();

            }
        };
        mModel.followOrUnFollow(id).subscribe(observer);
    }
}
