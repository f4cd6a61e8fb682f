/*
 * Replacement for jaydenxiao common (com.jaydenxiao.common), which is not served:
 * written from this app's callers, only the members they use.
 */
package com.jaydenxiao.common.security;

import android.util.Base64;

/**
 * Replacement for jaydenxiao common's DESBase64Util (the library is not served): only
 * base64Encode, which the app uses for whole-file uploads (plain Base64, no line breaks).
 */
public class DESBase64Util {

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
