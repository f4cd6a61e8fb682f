package com.seltador.facelink.util;

import android.graphics.BitmapFactory;

public class ImageDecodeUtils {

    /**
     * Reads only the image file's bounds: outWidth and outHeight are set, no bitmap is decoded.
     */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}
