/*
 * Receives WeChat SDK results and turns a successful login into an app session. WeChat intents
 * reach handleIntent from onCreate or onNewIntent, which calls onResp. A granted login sends its
 * code to the backend. The reply becomes a Login whose token is set as a common request header.
 * The Login is then saved, and login state 1 is set, before the main screen opens.
 */
package com.seltador.facelink.wxapi;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.seltador.facelink.InstaMaterialApplication;
import com.seltador.facelink.convert.JsonConverter;
import com.seltador.facelink.model.Login;
import com.seltador.facelink.ui.main.activity.MainActivity;
import com.seltador.facelink.ui.welcomepage.Activity.WXLoginActivity;
import com.seltador.facelink.util.LoginStore;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Holds this activity for the network callback, which passes it to LoginStore.saveLogin.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		com.tencent.mm.opensdk.utils.Log.d("WXEntryActivity","WXEntryActivity onCreate");
		InstaMaterialApplication.wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest WeChat intent when the activity is
		// reused.
		setIntent(intent);
		InstaMaterialApplication.wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(this, "test wx req", Toast.LENGTH_LONG).show();
	}
	@Override
	public void onResp(BaseResp resp) {
		com.tencent.mm.opensdk.utils.Log.d("WXEntryActivity","onResp:------>");
		com.tencent.mm.opensdk.utils.Log.d("WXEntryActivity","error_code:---->"+resp.errCode);
		// type 1: login response, type 2: share response
		int type = resp.getType();
		// Denied, cancelled and unlisted codes finish at once; a successful login finishes later
		// from its network callback, and a successful share does not finish.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(this, "拒绝授权微信登录", Toast.LENGTH_LONG).show();
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL: {
				// Stays empty when a cancelled result has any other type, so the toast then shows
				// blank text.
				String message = "";
				if (type == ConstantsAPI.COMMAND_SENDAUTH) {
					message = "取消了微信登录";
				} else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
					message = "取消了微信分享";
				}
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
				finish();
				break;
			}
			case BaseResp.ErrCode.ERR_OK:
				if (type == ConstantsAPI.COMMAND_SENDAUTH) {
					String code = ((SendAuth.Resp) resp).code;
					com.tencent.mm.opensdk.utils.Log.d("WXEntryActivity","code:------>"+code);
					// The code is stored on the application and appended as the code query
					// parameter; the reply body is converted to a JsonObject.
					InstaMaterialApplication.instance.setWechatCode(code);
					Observable<JsonObject> observable = OkGo.<JsonObject>get("https://api.example/faceweb_new/csna/wechatplatform/callback?&a=facelink&code="+code)
							.converter(new JsonConverter<JsonObject>(JsonObject.class))
							.adapt(new com.lzy.okrx2.adapter.ObservableBody<JsonObject>());
					// The request runs on the io scheduler and results return on the main thread,
					// where the toasts, activity start and finish calls below run.
					observable.subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
						@Override
						public void accept(Disposable disposable) throws Exception {
							Log.i("WXEntryActivity", "accept");

						}
					}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
						@Override
						public void onSubscribe(Disposable d) {
							Log.i("WXEntryActivity", "doOnSubscribe");
						}

						@Override
						public void onNext(JsonObject jsonObject) {
							handleLogin(jsonObject);
						}

						public void handleLogin(JsonObject jsonObject) {
							com.tencent.mm.opensdk.utils.Log.d("WXEntryActivity","doOnSubscribe");
							Login login = LoginStore.parseLogin(jsonObject);
							HttpHeaders headers = new HttpHeaders();
							// Adding the token to OkGo's common headers makes each later request
							// through it carry X-CSRF-TOKEN.
							headers.put("X-CSRF-TOKEN",login.getToken());
							OkGo.getInstance().addCommonHeaders(headers);
							LoginStore.saveLogin(login, context);
							MainActivity.openMainTabActivity(WXEntryActivity.this);
							// State 1 makes WelcomeActivity skip the login screen on later
							// launches.
							InstaMaterialApplication.instance.setLoginState(1);
							finish();
							// Closes the login screen through its static instance, so back from
							// the main screen does not return to it.
							WXLoginActivity.instance.finish();
						}

						@Override
						public void onError(Throwable e) {
							e.printStackTrace();
							Toast.makeText(WXEntryActivity.this,"请求失败",Toast.LENGTH_LONG).show();
							finish();
						}

						@Override
						public void onComplete() {
							Log.i("WXEntryActivity", "onComplete");
						}
					});
				} else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
					Toast.makeText(this, "微信分享成功", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				finish();
				break;
		}
	}
}
