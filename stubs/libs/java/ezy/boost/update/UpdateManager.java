// Replacement of the update library ezy.boost.update (not served here): only the members this app calls.
package ezy.boost.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Update check: UpdateManager.create(context).setUrl(url)...setChecker(checker)
 * .setParser(parser).check().
 * <p>
 * check runs the checker on a background thread, hands its answer to the parser and, back on
 * the main thread, acts on the UpdateInfo: nothing when there is no update (a manual check says
 * so in a toast, and also shows errors); otherwise a dialog (context must be an Activity) offers
 * the update and opens its url.
 */
public class UpdateManager {

    private static final String TAG = "ezy.update";

    private static boolean sDebuggable;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mUrl;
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

    /** Kept for the caller: updates are not downloaded here, so there is no network choice. */
    public static void setWifiOnly(boolean wifiOnly) {
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager(context);
    }

    public UpdateManager setUrl(String url) {
        mUrl = url;
        return this;
    }

    /** Kept for the caller: the checker the app gives builds its own body. */
    public UpdateManager setPostData(String postData) {
        return this;
    }

    /** Kept for the caller: nothing is downloaded here, so there is no progress notification. */
    public UpdateManager setNotifyId(int notifyId) {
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
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + info.versionName)
                .setMessage(info.updateContent)
                .setCancelable(!info.isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // the download itself is left to the system: the package's url is opened
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
                    }
                })
                .show();
    }

    private void log(String message) {
        if (sDebuggable) {
            Log.d(TAG, message);
        }
    }
}
