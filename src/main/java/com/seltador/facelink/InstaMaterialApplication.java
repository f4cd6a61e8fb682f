/*
 * Sets up process-wide state when the app starts. It publishes itself and an IWXAPI handle through
 * static fields, then puts the stored login token back on OkGo as a common header, so requests
 * after a cold start carry it. It also reads and writes a login-state integer in the user_info
 * preferences.
 */
package com.seltador.facelink;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.seltador.facelink.model.Login;
import com.seltador.facelink.util.LoginStore;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class InstaMaterialApplication extends Application {
	public static InstaMaterialApplication instance;
	public static IWXAPI wxApi;
	private String wechatCode;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initWxApi();
		restoreLoginHeader();
	}

	private void initWxApi() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	// The login code adds the token header only at login: a cold start takes it from the stored login.
	private void restoreLoginHeader() {
		Login login = LoginStore.loadLogin(this);
		if (login != null) {
			HttpHeaders headers = new HttpHeaders();
			headers.put("X-CSRF-TOKEN", login.getToken());
			OkGo.getInstance().addCommonHeaders(headers);
		}
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Returns 0 while no login state has been stored.
	 */
	public int getLoginState() {
		return getSharedPreferences("user_info", MODE_PRIVATE).getInt("login_state", 0);
	}

	public void setLoginState(int loginState) {
		// apply writes to disk in the background, but the in-memory value changes at once, so a
		// following getLoginState in this process already sees it.
		getSharedPreferences("user_info", MODE_PRIVATE).edit().putInt("login_state", loginState).apply();
	}

	public void setWechatCode(String wechatCode) {
		this.wechatCode = wechatCode;
	}
}
