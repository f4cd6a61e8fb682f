/*
 * Plain stand-in for the AMap location SDK (the location device and AMap's servers are not here):
 * only the members this app calls.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Reports the device's last known location, as Android's LocationManager has it (the newest fix
 * of all its providers), to the listener on the main thread: once when started, then every
 * interval of the option until stopped. Without a fix, or without the location permission, the
 * report carries an error code instead.
 */
public class AMapLocationClient {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            AMapLocation location;
            try {
                location = readLastKnownLocation();
                if (location == null) {
                    location = new AMapLocation(LocationManager.GPS_PROVIDER);
                    location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES);
                }
            } catch (SecurityException e) {
                location = new AMapLocation(LocationManager.GPS_PROVIDER);
                location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            }
            mListener.onLocationChanged(location);
            mHandler.postDelayed(this, mOption.getInterval());
        }
    };

    public AMapLocationClient(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.mOption = option;
    }

    /**
     * Starts reporting; a client already started starts over.
     */
    public void startLocation() {
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mReport);
    }

    /**
     * The device's last known location right now, or null when there is none or the app may not
     * read it.
     */
    public AMapLocation getLastKnownLocation() {
        try {
            return readLastKnownLocation();
        } catch (SecurityException e) {
            return null;
        }
    }

    private AMapLocation readLastKnownLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest == null ? null : new AMapLocation(newest);
    }
}
