/*
 * Settings screen with three tappable rows and a toolbar. The about-us row opens another activity
 * for a result. The clear-cache row runs one synchronous step between opening and closing a
 * loading dialog. The logout row sends a GET request through OkGo, wrapped as an RxJava
 * Observable: it runs on the IO scheduler and its callbacks run on the main thread. On success it
 * resets the login state, closes every activity tracked by AppManager and opens the welcome
 * screen; on failure it only removes the loading indicator and shows a toast.
 */
package com.seltador.facelink.ui.personal.activity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.commonwidget.WeiboDialogUtils;
import com.lzy.okrx2.adapter.ObservableBody;
import com.lzy.okgo.OkGo;
import com.seltador.facelink.InstaMaterialApplication;
import com.seltador.facelink.R;
import com.seltador.facelink.convert.JsonConverter;
import com.seltador.facelink.ui.welcomepage.Activity.WelcomeActivity;
import com.seltador.facelink.util.UpdateChecker;

/**
 * 个人设置
 */
public class PersonalSettingActivity extends BaseActivity{
    @BindView(R.id.btnAboutUs)
    LinearLayout mBtnAboutUs;
    @BindView(R.id.btnClearCache)
    LinearLayout mBtnClearCache;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.btnLogout)
    LinearLayout mBtnLogout;

    private ActionBar mActionBar;

    /**
     * Starts this screen from an activity, so the caller receives the result under requestCode in
     * its own onActivityResult.
     */
    public static void openPersonalSettingActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PersonalSettingActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment variant: the result goes to the fragment's onActivityResult rather than to the host
     * activity's.
     */
    public static void openPersonalSettingActivity(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), PersonalSettingActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_setting;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 119 is the request code handed to the about-us screen; nothing in this class reads a
        // result for it.
        mBtnAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalAboutUsActivity.openAboutUsActivity(PersonalSettingActivity.this, 119);
            }
        });
        mBtnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webLogout();
            }
        });
        mBtnClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除缓存
                mDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在清除缓存");
                // This runs on the main thread inside the click handler, so the dialog created
                // just above is closed as soon as this call returns, before the toast appears.
                UpdateChecker.init(mContext);
                WeiboDialogUtils.closeDialog(mDialog);
                Toast.makeText(mContext, "清除成功", Toast.LENGTH_LONG).show();

            }
        });
        initToolBar();
    }

    /**
     * Makes the toolbar the action bar but blanks its built-in title, so the text shows only
     * through the layout's toolbar_title TextView; the navigation icon finishes the activity.
     */
    private void initToolBar() {
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the title is cleared only when an action bar
        // exists.
        if (mActionBar != null) {
            mActionBar.setTitle("");
        }
        TextView mTvToolbar = mToolbar.findViewById(R.id.toolbar_title);
        mTvToolbar.setText(R.string.setting);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalSettingActivity.this.finish();
            }
        });
    }

    /**
     * Loading dialog for the clear-cache handler, which creates and closes it within one click.
     */
    private Dialog mDialog;

    /**
     * Logs out on the server, then resets local session state and restarts at the welcome screen.
     * The response body is parsed as a String and emitted as an Observable. Subscribing on
     * Schedulers.io() keeps the network call off the UI thread, and observing on the main thread
     * lets the callbacks touch views and start activities.
     */
    private void webLogout() {
        OkGo.<String>get("http://server.example/faceweb_new/user/logout")
                .converter(new JsonConverter<String>(String.class))
                .adapt(new ObservableBody<String>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {

                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registering the disposable with mRxManager lets the base activity's
                        // manager dispose of the request; the loading dialog appears as soon as
                        // the subscription starts.
                        mRxManager.add(disposable);
                        showDialogLoading("退出中...");
                    }

                    @Override
                    public void onNext(String response) {
                        // The response content is not inspected, so any emitted value counts as a
                        // successful logout. Login state 0 is written to the application singleton
                        // first. Then every tracked activity is finished, and the welcome screen
                        // is opened from this activity before it finishes too.
                        InstaMaterialApplication.instance.setLoginState(0);
                        AppManager.getAppManager().finishAllActivity();
                        WelcomeActivity.openWelcomeActivity(PersonalSettingActivity.this);
                        PersonalSettingActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the user stays on this screen and stays logged in locally;
                        // only the loading indicator is removed and a toast shown.
                        e.printStackTrace();
                        stopDialogLoading();
                        showLongToast("请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
