package com.seltador.facelink.wxapi;

import android.app.Application;

import com.tencent.b.c.g.a_2;
import com.tencent.b.c.g.c_2;

public class MyApplication extends Application {
	public static a_2 wxApi;

	@Override
	public void onCreate() {
		super.onCreate();
		initWxApi();
	}

	private void initWxApi() {
		wxApi = c_2.a(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.a("YOUR_WECHAT_APP_ID");
	}
}
