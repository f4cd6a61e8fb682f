/*
 * Application subclass that builds a WeChat API object on start and keeps it in a static field. It
 * registers the app ID and at once sends a userinfo auth request. wxLogin sends another request,
 * but only when the client is installed.
 */
package com.seltador.facelink.ui.wx;

import android.app.Application;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatLoginIn extends Application{
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Null until onCreate runs; wxLogin depends on that order.
     */
    public static IWXAPI mWxApi;
    @Override
    public void onCreate() {
        super.onCreate();
        registerToWX();
    }
    // Sends a userinfo authorization request to WeChat
    private void registerToWX() {
        mWxApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        mWxApi.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        mWxApi.sendReq(req);
    }
    public void wxLogin() {
        if (!mWxApi.isWXAppInstalled()) {
            Toast.makeText(this,"您还未安装微信客户端",Toast.LENGTH_LONG).show();
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state value here differs from the one sent by the startup request.
            req.state = "diandi_wx_login";
            mWxApi.sendReq(req);
        }
    }

}
