/*
 * Replacement for jaydenxiao common (com.jaydenxiao.common), which is not served:
 * written from this app's callers, only the members they use.
 */
package com.jaydenxiao.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jaydenxiao.common.baserx.RxManager;

import butterknife.ButterKnife;

/**
 * Replacement for jaydenxiao common's BaseFragment (the library is not served): only the members
 * this app calls. onCreateView inflates getLayoutResource(), binds the views with ButterKnife,
 * makes mPresenter and mModel from the subclass's type arguments, gives the presenter the host
 * activity as its context, then calls initPresenter(), initView() and initData(), in that order.
 * setUserVisibleHint reports onVisible()/onInvisible().
 */
public abstract class BaseFragment<T extends BasePresenter, E extends BaseModel> extends Fragment {
    public String fragmentTitle;
    public T mPresenter;
    public E mModel;
    public RxManager mRxManager = new RxManager();

    protected abstract int getLayoutResource();

    public abstract void initPresenter();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.bind(this, rootView);
        mPresenter = TypeArguments.newInstance(this, BaseFragment.class, 0);
        mModel = TypeArguments.newInstance(this, BaseFragment.class, 1);
        if (mPresenter != null) {
            mPresenter.mContext = getActivity();
        }
        initPresenter();
        initView();
        initData();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    public void showDialogErrorTip(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mRxManager.clear();
    }
}
