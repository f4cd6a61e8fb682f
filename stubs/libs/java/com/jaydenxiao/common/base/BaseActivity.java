/*
 * Replacement for jaydenxiao common (com.jaydenxiao.common), which is not served:
 * written from this app's callers, only the members they use.
 */
package com.jaydenxiao.common.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.commonwidget.WeiboDialogUtils;

import butterknife.ButterKnife;

/**
 * Replacement for jaydenxiao common's BaseActivity (the library is not served): only the members
 * this app calls. onCreate sets the content view from getLayoutId(), binds the views with
 * ButterKnife, makes mPresenter and mModel from the subclass's type arguments (both stay null for
 * a raw subclass), gives the presenter this activity as its context, then calls initPresenter()
 * and initView(savedInstanceState). The activity is tracked by AppManager while it lives.
 */
public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel> extends AppCompatActivity {
    public T mPresenter;
    public E mModel;
    public Context mContext;
    public RxManager mRxManager = new RxManager();
    private Dialog mLoadingDialog;

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mContext = this;
        mPresenter = TypeArguments.newInstance(this, BaseActivity.class, 0);
        mModel = TypeArguments.newInstance(this, BaseActivity.class, 1);
        if (mPresenter != null) {
            mPresenter.mContext = this;
        }
        initPresenter();
        initView(savedInstanceState);
    }

    /**
     * Shows the loading dialog with the given text, replacing one that is already showing.
     */
    public void showDialogLoading(String msg) {
        WeiboDialogUtils.closeDialog(mLoadingDialog);
        mLoadingDialog = WeiboDialogUtils.createLoadingDialog(this, msg);
    }

    public void showDialogLoading() {
        showDialogLoading("加载中...");
    }

    public void stopDialogLoading() {
        WeiboDialogUtils.closeDialog(mLoadingDialog);
        mLoadingDialog = null;
    }

    public void showDialogErrorTip(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopDialogLoading();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mRxManager.clear();
        AppManager.getAppManager().removeActivity(this);
    }
}
