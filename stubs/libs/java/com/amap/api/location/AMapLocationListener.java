/*
 * Plain stand-in for the AMap location SDK (the location device and AMap's servers are not here):
 * only the members this app calls.
 */
package com.amap.api.location;

/**
 * Receives each location report of an AMapLocationClient.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
