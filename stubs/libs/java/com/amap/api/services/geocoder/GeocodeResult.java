/*
 * Plain stand-in for the AMap search SDK (AMap's geocoding server is not here): only the
 * members this app calls.
 */
package com.amap.api.services.geocoder;

/**
 * The answer to a geocoding (name to point) request. The app makes no such request, so this
 * stand-in never gives one.
 */
public class GeocodeResult {
}
