/*
 * Runs the login screen. A tap on the login button reads the username and password and checks that
 * neither is empty, then posts them to the login endpoint through OkGo, wrapped as an RxJava
 * Observable. The request runs on an io thread and the reply is handled on the main thread. On
 * success the parsed Login supplies a CSRF token that becomes a common header for later OkGo
 * requests, the login is stored, the main screen opens and this activity finishes. The button's
 * progress value doubles as an in-flight guard, and onResume wipes error text and all stored
 * cookies before each attempt. A second button asks the WeChat app for authorization.
 */
package com.seltador.facelink.ui.user.activity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.gson.JsonObject;
import com.jaydenxiao.common.base.BaseActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okrx2.adapter.ObservableBody;
import com.seltador.facelink.InstaMaterialApplication;
import com.seltador.facelink.R;
import com.seltador.facelink.convert.JsonConverter;
import com.seltador.facelink.model.Login;
import com.seltador.facelink.ui.main.activity.MainActivity;
import com.seltador.facelink.ui.user.contract.UserContract;
import com.seltador.facelink.ui.user.model.UserModel;
import com.seltador.facelink.ui.user.presenter.UserPresenter;
import com.seltador.facelink.util.LoginStore;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * The two type arguments give BaseActivity the presenter and model types, which appear here as the
 * mPresenter and mModel fields used in initPresenter.
 */
public class LoginActivity extends BaseActivity<UserPresenter, UserModel> implements UserContract.View {

    private static final String TAG = LoginActivity.class.getSimpleName();

    @BindView(R.id.login_btn)
    ActionProcessButton loginBtn;

    @BindView(R.id.username)
    EditText usernameET;

    @BindView(R.id.password)
    EditText passwordET;

    @BindView(R.id.username_text_input_layout)
    TextInputLayout usernameTextInputLayout;

    @BindView(R.id.password_text_input_layout)
    TextInputLayout passwordTextInputLayout;

    @BindView(R.id.wxLogin)
    TextView wxLogin;

    /**
     * Trimmed copies of the inputs, taken again on each login tap and read by both validate and
     * webLogin.
     */
    private String mUserName, mPassword;

    private static final String APP_ID = "YOUR_WX_APP_ID";

    public static IWXAPI mWxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPresenter() {
        // Passes this view and the model to the presenter, so the presenter has both sides of the
        // contract.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any error text left from the last attempt is removed each time the screen comes back to
        // the front.
        clearError();

        //登录的时候清除缓存中的 session id
        OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie();
    }

    @OnClick(R.id.login_btn)
    public void loginBtnClick() {
        // Progress 1 is set below once a request starts, so repeat taps while it is pending do
        // nothing. After a failure the progress is -1, which lets the next tap retry.
        if (loginBtn.getProgress() == 1) {
            return;
        }
        // Trimming means input made only of spaces becomes empty and fails validation.
        mUserName = usernameET.getText().toString().trim();
        mPassword = passwordET.getText().toString().trim();

        if (validate()) {
            // webLogin only subscribes and returns at once, so the button switches to endless mode
            // while the reply is still pending.
            webLogin();
            loginBtn.setMode(ActionProcessButton.Mode.ENDLESS);
            loginBtn.setProgress(1);
        }
    }

    @OnClick(R.id.wxLogin)
    public void wxLoginClick() {
        // Uses the application-wide WeChat API instance and shows a toast when the WeChat client
        // is missing.
        if (!InstaMaterialApplication.wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "click", Toast.LENGTH_LONG).show();
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            // The request goes to the WeChat app with the userinfo scope. No reply comes back to
            // this method.
            InstaMaterialApplication.wxApi.sendReq(req);
        }
    }

    /**
     * The contract requires these view callbacks, but they do nothing here. The login button's
     * progress display serves as the loading indicator.
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    /**
     * Both fields are checked even if the first fails, so both errors can show together. For
     * example, an empty username with password "x" marks only the username and returns false.
     */
    private boolean validate() {
        boolean pass = true;

        clearError();

        if (TextUtils.isEmpty(mUserName)) {
            usernameTextInputLayout.setError("用户名为空");
            pass = false;
        }

        if (TextUtils.isEmpty(mPassword)) {
            passwordTextInputLayout.setError("密码为空");
            pass = false;
        }

        return pass;
    }


    /**
     * Overwrites both error messages with empty text, so stale errors disappear before a new
     * check.
     */
    private void clearError() {
        usernameTextInputLayout.setError("");
        passwordTextInputLayout.setError("");
    }

    /**
     * The form parameters are posted, and JsonConverter turns the body into a JsonObject, which
     * ObservableBody emits. subscribeOn(io) keeps the network call off the main thread.
     * observeOn(mainThread) is needed because the observer touches views and starts activities.
     */
    private void webLogin() {
        OkGo.<JsonObject>post("https://face-server.example/faceweb_new/api/user/login")
                .params("username", mUserName)
                .params("password", mPassword)
                .converter(new JsonConverter<JsonObject>(JsonObject.class))
                .adapt(new ObservableBody<JsonObject>()).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        Log.i(TAG, "accept");
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.i(TAG, "doOnSubscribe");
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        Log.i(TAG, "onNext");
                        // The token must be added as a common header before later requests go out,
                        // so the next OkGo calls carry X-CSRF-TOKEN. The login is then saved, the
                        // main tab screen opens, the state is set to 1, and finish removes this
                        // screen from the back stack.
                        Login login = LoginStore.parseLogin(response);
                        HttpHeaders headers = new HttpHeaders();
                        headers.put("X-CSRF-TOKEN", login.getToken());
                        OkGo.getInstance().addCommonHeaders(headers);
                        LoginStore.saveLogin(login, LoginActivity.this);
                        MainActivity.openMainTabActivity(LoginActivity.this);
                        InstaMaterialApplication.instance.setLoginState(1);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Progress -1 shows the button's error state and also releases the
                        // in-flight guard in loginBtnClick.
                        loginBtn.setProgress(-1);
                    }

                    @Override
                    public void onComplete() {
                        Log.i(TAG, "onComplete");
                    }
                });
    }

    /**
     * Sends a GET to the logout path through the same converter and scheduler chain. The reply
     * body is ignored and errors are only printed.
     */
    private void webLogout() {
        OkGo.<JsonObject>get("http://face-server.example/faceweb_new/user/logout")
                .converter(new JsonConverter<JsonObject>(JsonObject.class))
                .adapt(new ObservableBody<JsonObject>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        Log.i(TAG, "accept");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.i(TAG, "doOnSubscribe");
                    }

                    @Override
                    public void onNext(JsonObject jsonLogin) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        Log.i(TAG, "onComplete");
                    }
                });
    }
}
