/*
 * Checks a server for an app update through the UpdateManager library, supplying its own network
 * and parsing steps. checkUpdate builds a form body from the version code and channel. The checker
 * POSTs that body, with the stored login's CSRF token when there is one, and passes the response
 * text on. The parser maps the server's response envelope into the library's UpdateInfo.
 */
package com.seltador.facelink.util;

import android.content.Context;
import android.text.TextUtils;

import com.channel.reader.util.ChannelReader;
import com.google.gson.reflect.TypeToken;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.Login;

import ezy.boost.update.ICheckAgent;
import ezy.boost.update.IUpdateChecker;
import ezy.boost.update.IUpdateParser;
import ezy.boost.update.UpdateError;
import ezy.boost.update.UpdateInfo;
import ezy.boost.update.UpdateManager;
import ezy.boost.update.UpdateUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public class UpdateChecker {
    public static void checkUpdate(final Context context, String updateCheckUrl, String channelOverride, boolean isManual,int notifyId ) {
        // A null or empty override falls back to ChannelReader.getChannel.
        final String channel = TextUtils.isEmpty(channelOverride) ? ChannelReader.getChannel(context) : channelOverride;
        // 拼接参数
        UpdateManager.setDebuggable(true);
        UpdateManager.setWifiOnly(true);
        context.getPackageName();
        // Built once per call, e.g. version code 12 and channel "beta" give
        // "version=12&channel=beta"; the checker sends these bytes, not the empty post data set
        // below.
        final String params = "version=" + UpdateUtil.getVersionCode(context) + "&channel=" + channel; // 默认拼接版本号与渠道号
        // 可直接修改这里拼接你需要的参数
        // 创建更新检查器
        UpdateManager.create(context)
                .setUrl(updateCheckUrl)
                .setManual(isManual)
                .setNotifyId(notifyId)
                .setPostData("")
                .setChecker(new IUpdateChecker() {
                    // 附加其他请求参数
                    final byte[] body = params.getBytes(Charset.forName("UTF-8"));
                    @Override
                    public void check(final ICheckAgent callback, String url) {
                        HttpURLConnection conn = null;
                        try {
                            // Every request property is set before getOutputStream, because
                            // opening the output stream connects and later header changes would
                            // throw IllegalStateException.
                            conn = (HttpURLConnection) new URL(url).openConnection();
                            conn.setRequestProperty("Accept", "application/json");
                            Login login=LoginStore.loadLogin(context);
                            conn.setRequestMethod("POST");
                            conn.setDoOutput(true);
                            conn.setInstanceFollowRedirects(false);
                            conn.setUseCaches(false);
                            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            // Without a saved login the request goes out with no CSRF header.
                            if (login != null) conn.setRequestProperty("X-CSRF-TOKEN",  login.getToken());
                            conn.getOutputStream().write(body);
                            // getResponseCode reads the status after the body is written. Only 200
                            // passes the body text to setInfo; any other status becomes error 2005
                            // with the status code as its message.
                            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                callback.setInfo(UpdateUtil.readString(conn.getInputStream())); // UTF8解码流数据
                            } else {
                                callback.setError(new UpdateError(2005, ""+conn.getResponseCode()));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Any I/O failure while connecting, writing or reading is reported as
                            // error 2004.
                            callback.setError(new UpdateError(2004)); // 网络问题
                        } finally {
                            // Runs on success and failure alike, so an opened connection is
                            // released either way.
                            if (conn != null) conn.disconnect();
                        }
                    }
                })
                .setParser(new IUpdateParser() {
                    // 接管响应数据的格式
                    @Override
                    public UpdateInfo parse(String response) throws Exception {

                        DrupalResponse<com.seltador.facelink.model.UpdateInfo> resData = GsonParser.fromJson(response, new TypeToken<DrupalResponse<com.seltador.facelink.model.UpdateInfo>>() {
                        }.getType());
                        UpdateInfo info = null;
                        // Only a success value equal to the integer 1 yields an UpdateInfo;
                        // otherwise null is returned to the library.
                        if (resData.success.equals(1)) {
                            info = new UpdateInfo();
                            // Each flag arrives as a number and only 1 means true; 0, 2 or any
                            // other number gives false.
                            info.hasUpdate = resData.data.hasUpdate == 1 ? true : false;
                            info.isSilent = resData.data.isSilent == 1 ? true : false;

                            info.isForce = resData.data.isForce == 1 ? true : false;
                            info.isAutoInstall = resData.data.isAutoInstall == 1 ? true : false;
                            info.isIgnorable = resData.data.isIgnorable == 1 ? true : false;

                            info.versionName = resData.data.versionName;
                            info.versionCode = resData.data.versionCode;
                            info.updateContent = resData.data.updateContent;
                            info.url = resData.data.url;
                            info.md5 = resData.data.md5;
                            info.size = resData.data.size;
                        }
                        return info;
                    }
                })
                .check(); // 开启检查
    }
    public static void init(Context context){
        UpdateUtil.clean(context);//初始化.不初始化会出错
    }
}
