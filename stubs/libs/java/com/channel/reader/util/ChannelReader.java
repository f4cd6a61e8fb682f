// Replacement of ChannelReader (not served here): only the members this app calls.
package com.channel.reader.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The distribution channel this app was packaged for: the name of an APK entry
 * META-INF/channel_{name}, else the application meta-data CHANNEL, else null.
 */
public class ChannelReader {

    private static final String ENTRY_PREFIX = "META-INF/channel_";

    public static String getChannel(Context context) {
        String apkPath = context.getApplicationInfo().sourceDir;
        if (apkPath != null) {
            try {
                ZipFile apk = new ZipFile(apkPath);
                try {
                    Enumeration<? extends ZipEntry> entries = apk.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith(ENTRY_PREFIX)) {
                            return name.substring(ENTRY_PREFIX.length());
                        }
                    }
                } finally {
                    apk.close();
                }
            } catch (IOException e) {
                // no readable APK (as under a test): fall back to the meta-data
            }
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
