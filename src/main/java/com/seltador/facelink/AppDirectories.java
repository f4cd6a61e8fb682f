package com.seltador.facelink;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders. Each getter creates its folder when it is missing. The album, published and
 * download folders sit together under "facelink" on the external storage.
 */
public class AppDirectories {

    private static final String ROOT_NAME = "facelink";

    /**
     * The app's cache folder on the external storage, for compressed copies of images.
     */
    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        dir.mkdirs();
        return dir;
    }

    /**
     * Where images are written just before they are published.
     */
    public static String getPublishedDir() {
        return getDir("published");
    }

    /**
     * The app's own album: the images it lists as its own.
     */
    public static String getAppAlbumDir() {
        return getDir("album");
    }

    /**
     * Where images the user saves from the big-image viewer go.
     */
    public static String getDownloadDir() {
        return getDir("download");
    }

    private static String getDir(String name) {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), ROOT_NAME), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
