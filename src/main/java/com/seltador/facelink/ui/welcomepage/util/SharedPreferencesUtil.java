/*
 * Reads and writes booleans in one private preferences file named welcomePage; FIRST_OPEN is a key
 * for that file.
 */
package com.seltador.facelink.ui.welcomepage.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static final String spFileName = "welcomePage";
    public static final String FIRST_OPEN = "first_open";

    public static void putBoolean(Context context, String key, Boolean value) {
        SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and its result is ignored; a null value fails when it is
        // unboxed for putBoolean.
        editor.commit();
    }

    public static Boolean getBoolean(Context context, String key, Boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        // Returns defValue when the key has never been written.
        return sp.getBoolean(key, defValue);
    }
}
