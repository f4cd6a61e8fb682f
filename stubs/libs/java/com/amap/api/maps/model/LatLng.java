/*
 * Plain stand-in for the AMap map SDK (map rendering, the location device and AMap's servers
 * are not here): only the members this app calls.
 */
package com.amap.api.maps.model;

/**
 * A point on the map, in degrees.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
