/*
 * Plain stand-in for the AMap search SDK (AMap's geocoding server is not here): only the
 * members this app calls.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * A reverse-geocoding request: the point to name. The search radius (metres) and the coordinate
 * system (e.g. GeocodeSearch.GPS) only matter to the geocoding server, which is not here.
 */
public class RegeocodeQuery {
    private final LatLonPoint mPoint;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.mPoint = point;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }
}
