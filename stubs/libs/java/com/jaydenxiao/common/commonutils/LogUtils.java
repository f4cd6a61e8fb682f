/*
 * Replacement for jaydenxiao common (com.jaydenxiao.common), which is not served:
 * written from this app's callers, only the members they use.
 */
package com.jaydenxiao.common.commonutils;

import android.util.Log;

/**
 * Replacement for jaydenxiao common's LogUtils (the library is not served): a debug log line.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void logd(String message) {
        Log.d(TAG, message);
    }
}
