/*
 * Connects the check-user view to CheckUserModel. Each request method subscribes to a model
 * Observable, hands the Disposable to mRxManage and relays results or error messages to mView.
 * Because the model delivers on the main thread, these callbacks can call the view directly. For
 * the profile and follow requests, loading is shown on subscribe and hidden in onComplete.
 */
package com.seltador.facelink.ui.checkuser.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FollowResponse;
import com.seltador.facelink.model.GetUserFollow;
import com.seltador.facelink.model.Personal;
import com.seltador.facelink.ui.checkuser.contract.CheckUserContract;

public class CheckUserPresenter extends CheckUserContract.Presenter {


    public static CheckUserPresenter checkUserPresenter;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void getUserInfomation(int uid, int isSelf) {
        // isSelf is passed to the model unchanged, and the view receives the whole DrupalResponse
        // wrapper rather than just the Personal inside it.
        mModel.getUserData(uid, isSelf).subscribe(new Observer<DrupalResponse<Personal>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManage.add(d);
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            public void onNext(DrupalResponse<Personal> personalDrupalResponse) {
                mView.showUserData(personalDrupalResponse);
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

    @Override
    public void getUserFansInfomation() {

    }

    @Override
    public void getUserFollowInfomation() {
        // Subscribing is what sends the request; the Disposable is registered with mRxManage like
        // the other requests.
        mModel.getFans().subscribe(new Observer<GetUserFollow>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManage.add(d);
            }

            @Override
            public void onNext(GetUserFollow followResponse) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void followAction(final int position, int followUid) {
        // position is captured by the observer and passed back unchanged with the response to
        // updateFollowView, letting the view match the reply to the item at that position.
        // Building this request cancels any earlier follow request still running under the same
        // tag.
        mModel.followOrUnFollow(followUid).subscribe(new Observer<FollowResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManage.add(d);
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            public void onNext(FollowResponse followResponse) {
                mView.updateFollowView(position, followResponse);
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

    @Override
    public void changeBackground(String fileName, String filePath, String fileData) {

    }
}
