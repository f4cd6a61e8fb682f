package com.seltador.facelink.util;

import android.content.Context;
import android.text.TextUtils;

import com.channel.reader.util.ChannelReader;
import com.google.gson.reflect.TypeToken;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.Login;
import com.seltador.facelink.model.UpdateInfo;

import ezy.boost.update.d;
import ezy.boost.update.g;
import ezy.boost.update.i;
import ezy.boost.update.o;
import ezy.boost.update.p;
import ezy.boost.update.q;
import ezy.boost.update.s;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public class UpdateChecker {
    public static void checkUpdate(final Context context, String updateCheckUrl, String channelOverride, boolean isSilence,int versionCodeCompareMode ) {
        // A null or empty override falls back to the channel that ChannelReader returns.
        final String channel = TextUtils.isEmpty(channelOverride) ? ChannelReader.getChannel(context) : channelOverride;
        // 拼接参数
        q.b(true);
        q.a(true);
        context.getPackageName();
        final String params = "version=" + s.b(context) + "&channel=" + channel; // 默认拼接版本号与渠道号
        // 可直接修改这里拼接你需要的参数
        // 创建更新检查器
        q.a(context)
                .a(updateCheckUrl)
                .a(isSilence)
                .a(versionCodeCompareMode)
                .b("")
                .a(new g() {
                    // 附加其他请求参数
                    final byte[] body = params.getBytes(Charset.forName("UTF-8"));
                    // Posts the form body once. A non-200 status and an IOException both end in
                    // the callback. The connection is disconnected on every path.
                    @Override
                    public void a(final d callback, String url) {
                        HttpURLConnection conn = null;
                        try {
                            conn = (HttpURLConnection) new URL(url).openConnection();
                            conn.setRequestProperty("Accept", "application/json");
                            Login login=LoginStore.loadLogin(context);
                            conn.setRequestMethod("POST");
                            conn.setDoOutput(true);
                            // Redirects are not followed, so a 3xx response takes the non-200
                            // branch with its status code.
                            conn.setInstanceFollowRedirects(false);
                            conn.setUseCaches(false);
                            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            conn.setRequestProperty("X-CSRF-TOKEN",  login.getToken());
                            // body was encoded as UTF-8 once, when this object was built, and the
                            // same bytes are written on every call.
                            conn.getOutputStream().write(body);
                            if (conn.getResponseCode() == 200) {
                                callback.a(s.a(conn.getInputStream())); // UTF8解码流数据
                            } else {
                                // The HTTP status code is passed along as text, for example "404".
                                callback.a(new o(2005, ""+conn.getResponseCode()));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.a(new o(2004)); // 网络问题
                        } finally {
                            if (conn != null) conn.disconnect();
                        }
                    }
                })
                .a(new i() {
                    // 接管响应数据的格式
                    @Override
                    public p a(String response) throws Exception {

                        // Returns null unless success equals 1, so nothing is filled in for a
                        // failed response.
                        DrupalResponse<UpdateInfo> resData = GsonParser.fromJson(response, new TypeToken<DrupalResponse<UpdateInfo>>() {
                        }.getType());
                        p info = null;
                        if (resData.success.equals(1)) {
                            info = new p();
                            // Each flag is true only for exactly 1. Any other value, including 0
                            // or 2, gives false.
                            info.a = resData.data.hasUpdate == 1 ? true : false;
                            info.b = resData.data.isSilent == 1 ? true : false;

                            info.c = resData.data.isForce == 1 ? true : false;
                            info.d = resData.data.isAutoInstall == 1 ? true : false;
                            info.e = resData.data.isIgnorable == 1 ? true : false;

                            info.h = resData.data.versionName;
                            info.g = resData.data.versionCode;
                            info.i = resData.data.updateContent;
                            info.j = resData.data.url;
                            info.k = resData.data.md5;
                            info.l = resData.data.size;
                        }
                        return info;
                    }
                })
                .a(); // 开启检查
    }
    public static void init(Context context){
        s.a(context);//初始化.不初始化会出错
    }
}
