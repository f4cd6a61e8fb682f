/*
 * Plain stand-in for the AMap search SDK (AMap's geocoding server is not here): only the
 * members this app calls.
 */
package com.amap.api.services.core;

/**
 * A point for searches, in degrees.
 */
public class LatLonPoint {
    private final double mLatitude;
    private final double mLongitude;

    public LatLonPoint(double latitude, double longitude) {
        this.mLatitude = latitude;
        this.mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
