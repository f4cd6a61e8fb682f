/*
 * Plain stand-in for the AMap map SDK (map rendering, the location device and AMap's servers
 * are not here): only the members this app calls.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * The picture of a marker.
 */
public class BitmapDescriptor {
    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
