/*
 * Plain stand-in for the AMap location SDK (the location device and AMap's servers are not here):
 * only the members this app calls.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * One location report: a fix copied from Android's LocationManager, or, when there is none, an
 * empty report with a non-zero error code. There is no geocoding server here, so a report never
 * carries an address: province, city and district are null.
 */
public class AMapLocation extends Location {

    /**
     * The app has no location permission.
     */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    /**
     * The device has no location fix.
     */
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;

    private int errorCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    /**
     * 0 for a fix; otherwise one of the ERROR_CODE_ constants.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }
}
