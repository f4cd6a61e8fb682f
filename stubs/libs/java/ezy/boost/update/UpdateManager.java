// Replacement of the update library ezy.boost.update (not served here): only the members this app calls.
package ezy.boost.update;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Update check: UpdateManager.create(context).setUrl(url)...setChecker(checker)
 * .setParser(parser).check().
 * <p>
 * check runs the checker on a background thread, hands its answer to the parser and, back on
 * the main thread, acts on the UpdateInfo: nothing when there is no update (a manual check says
 * so in a toast, and also shows errors); a version the user chose to ignore is skipped unless the
 * check is manual; a silent update is downloaded without asking (with setWifiOnly(true), only on
 * Wi-Fi); otherwise a dialog (context must be an Activity) offers the update. The download goes
 * to the cache directory with a progress notification under the notify id, then the package
 * installer is started (from Android 7 through the FileProvider authority
 * {packageName}.updatefileprovider).
 */
public class UpdateManager {

    private static final String TAG = "ezy.update";
    private static final String CHANNEL_ID = "update";

    private static boolean sDebuggable;
    private static boolean sWifiOnly;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mUrl;
    private String mPostData;
    private int mNotifyId;
    private boolean mManual;
    private IUpdateChecker mChecker;
    private IUpdateParser mParser;

    private UpdateManager(Context context) {
        mContext = context;
    }

    /** Logs each step of checks and downloads. */
    public static void setDebuggable(boolean debuggable) {
        sDebuggable = debuggable;
    }

    /** Silent updates are downloaded only on Wi-Fi. */
    public static void setWifiOnly(boolean wifiOnly) {
        sWifiOnly = wifiOnly;
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager(context);
    }

    public UpdateManager setUrl(String url) {
        mUrl = url;
        return this;
    }

    /** Kept for a checker that posts it; the checker the app gives builds its own body. */
    public UpdateManager setPostData(String postData) {
        mPostData = postData;
        return this;
    }

    public UpdateManager setNotifyId(int notifyId) {
        mNotifyId = notifyId;
        return this;
    }

    /** A manual check is one the user asked for: it reports "no update" and errors. */
    public UpdateManager setManual(boolean manual) {
        mManual = manual;
        return this;
    }

    public UpdateManager setChecker(IUpdateChecker checker) {
        mChecker = checker;
        return this;
    }

    public UpdateManager setParser(IUpdateParser parser) {
        mParser = parser;
        return this;
    }

    public void check() {
        log("checking " + mUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String[] answer = new String[1];
                final UpdateError[] error = new UpdateError[1];
                mChecker.check(new ICheckAgent() {
                    @Override
                    public void setInfo(String info) {
                        answer[0] = info;
                    }

                    @Override
                    public void setError(UpdateError e) {
                        error[0] = e;
                    }
                }, mUrl);
                UpdateInfo info = null;
                if (error[0] == null) {
                    try {
                        info = mParser.parse(answer[0]);
                    } catch (Exception e) {
                        error[0] = new UpdateError(UpdateError.PARSE, e.toString());
                    }
                }
                final UpdateInfo result = info;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onChecked(result, error[0]);
                    }
                });
            }
        }).start();
    }

    private void onChecked(final UpdateInfo info, UpdateError error) {
        if (error != null) {
            log(error.getMessage());
            if (mManual) {
                Toast.makeText(mContext, "检查更新失败: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (info == null || !info.hasUpdate) {
            log("no update");
            if (mManual) {
                Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        final String version = String.valueOf(info.versionCode);
        if (!mManual && info.isIgnorable
                && version.equals(UpdateUtil.prefs(mContext).getString(UpdateUtil.KEY_IGNORED_VERSION, null))) {
            log("version " + version + " is ignored");
            return;
        }
        if (info.isSilent && (!sWifiOnly || onWifi())) {
            download(info);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + info.versionName)
                .setMessage(info.updateContent)
                .setCancelable(!info.isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(info);
                    }
                });
        if (!info.isForce) {
            builder.setNegativeButton("以后再说", null);
            if (info.isIgnorable) {
                builder.setNeutralButton("忽略该版本", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UpdateUtil.prefs(mContext).edit().putString(UpdateUtil.KEY_IGNORED_VERSION, version).apply();
                    }
                });
            }
        }
        builder.show();
    }

    private boolean onWifi() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void download(final UpdateInfo info) {
        log("downloading " + info.url);
        final NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "更新", NotificationManager.IMPORTANCE_LOW));
        }
        final NotificationCompat.Builder notification = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载 " + info.versionName)
                .setOngoing(true)
                .setProgress(100, 0, false);
        notificationManager.notify(mNotifyId, notification.build());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = UpdateUtil.apkFile(mContext);
                IOException failure = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(info.url).openConnection();
                    long total = conn.getContentLength();
                    InputStream input = conn.getInputStream();
                    OutputStream output = new FileOutputStream(apk);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int shown = 0;
                        int count;
                        while ((count = input.read(buffer)) != -1) {
                            output.write(buffer, 0, count);
                            done += count;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent > shown) {
                                shown = percent;
                                notificationManager.notify(mNotifyId, notification.setProgress(100, percent, false).build());
                            }
                        }
                    } finally {
                        output.close();
                        input.close();
                    }
                } catch (IOException e) {
                    failure = e;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                notificationManager.cancel(mNotifyId);
                final IOException error = failure;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            log("download failed: " + error);
                            Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                        } else {
                            install(apk);
                        }
                    }
                });
            }
        }).start();
    }

    private void install(File apk) {
        log("installing " + apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".updatefileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private void log(String message) {
        if (sDebuggable) {
            Log.d(TAG, message);
        }
    }
}
