package com.seltador.facelink.ui.wx;

import android.app.Application;
import android.widget.Toast;

import com.tencent.b.b.c.a_2;

public class WeChatLoginIn extends Application{
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static a_2 mWxApi;
    @Override
    public void onCreate() {
        super.onCreate();
        registerToWX();
    }
    // Sends a userinfo authorization request to WeChat
    private void registerToWX() {
        com.tencent.b.b.b.a_2.a_3 req = new com.tencent.b.b.b.a_2.a_3();
        req.a = "snsapi_userinfo";
        req.b = "wechat_sdk_demo_test";
        mWxApi.a(req);
    }
    public void wxLogin() {
        if (!mWxApi.a()) {
            Toast.makeText(this,"您还未安装微信客户端",Toast.LENGTH_LONG).show();
        } else {
            com.tencent.b.b.b.a_2.a_3 req = new com.tencent.b.b.b.a_2.a_3();
            req.a = "snsapi_userinfo";
            req.b = "diandi_wx_login";
            mWxApi.a(req);
        }
    }

}
