/*
 * Plain stand-in for the AMap search SDK (AMap's geocoding server is not here): only the
 * members this app calls.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Reverse geocoding. getFromLocationAsyn answers on the main thread with a result holding the
 * asked point and no address, and the success code.
 */
public class GeocodeSearch {

    /**
     * Coordinates from a GPS device (WGS-84).
     */
    public static final String GPS = "gps";

    /**
     * The result code of an answered search.
     */
    private static final int CODE_SUCCESS = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.mListener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onRegeocodeSearched(new RegeocodeResult(query), CODE_SUCCESS);
            }
        });
    }
}
