/*
 * Plain stand-in for the AMap map SDK (map rendering, the location device and AMap's servers
 * are not here): only the members this app calls.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Makes marker pictures.
 */
public class BitmapDescriptorFactory {

    private static final int MARKER_SIZE = 32;

    /**
     * A plain square marker picture in the colour of the given hue (0 to 360 degrees, e.g. 210
     * for azure) at full saturation and brightness.
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        Bitmap bitmap = Bitmap.createBitmap(MARKER_SIZE, MARKER_SIZE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.HSVToColor(new float[]{hue, 1f, 1f}));
        return new BitmapDescriptor(bitmap);
    }
}
