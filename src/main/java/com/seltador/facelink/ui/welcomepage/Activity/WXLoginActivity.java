/*
 * Shows the sign-in screen with two image buttons: one sends a WeChat authorization request
 * through the application's shared API object and opens a loading dialog, the other closes the
 * screen and ends the process. The static instance lets the WeChat callback activity close this
 * screen after a successful sign-in.
 */
package com.seltador.facelink.ui.welcomepage.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.commonwidget.WeiboDialogUtils;
import com.seltador.facelink.InstaMaterialApplication;
import com.seltador.facelink.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXLoginActivity extends BaseActivity {
	ImageView mWXLogin;
	ImageView mWXUnLogin;
	/**
	 * Set in onCreate; WXEntryActivity calls finish on it once the login reply has been handled.
	 */
	public static WXLoginActivity instance;
	private Dialog mDialog;
	private static final String TAG = WXLoginActivity.class.getSimpleName();
	@Override
	public void initPresenter() {
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_login_in;
	}
	@Override
	public void initView(Bundle savedInstanceState) {
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.instance = this;
		WeiboDialogUtils.closeDialog(mDialog);
		AppManager.getAppManager().addActivity(this);
		mWXLogin = findViewById(R.id.guide_wx_login);
		mWXUnLogin = findViewById(R.id.guide_wx_unlogin);
		mWXLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				wxLoginClick();
				mDialog = WeiboDialogUtils.createLoadingDialog(WXLoginActivity.this,getString(R.string.loading));
			}
		});
		mWXUnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				System.exit(0);
			}
		});
	}
	public void onBackPressed() {
		super.onBackPressed();
		AppManager.getAppManager().AppExit(this,false);
	}
	public void wxLoginClick() {
		// Without an installed client only a warning toast appears; with one, the SDK gets an auth
		// request for the userinfo scope, and the answer arrives in WXEntryActivity.onResp.
		if(!InstaMaterialApplication.wxApi.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_LONG).show();
		} else {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			InstaMaterialApplication.wxApi.sendReq(req);
		}
	}
}
