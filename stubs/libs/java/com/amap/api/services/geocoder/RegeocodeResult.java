/*
 * Plain stand-in for the AMap search SDK (AMap's geocoding server is not here): only the
 * members this app calls.
 */
package com.amap.api.services.geocoder;

/**
 * The answer to a reverse-geocoding request: the request itself (and so its point), with no
 * address, since the geocoding server is not here.
 */
public class RegeocodeResult {
    private final RegeocodeQuery mQuery;

    RegeocodeResult(RegeocodeQuery query) {
        this.mQuery = query;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return mQuery;
    }
}
