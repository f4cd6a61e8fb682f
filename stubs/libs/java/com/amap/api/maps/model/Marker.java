/*
 * Plain stand-in for the AMap map SDK (map rendering, the location device and AMap's servers
 * are not here): only the members this app calls.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/**
 * A marker that AMap.addMarker put on a map. Its info window is the view the map's
 * InfoWindowAdapter makes for it; a map shows one info window at a time.
 */
public class Marker {
    private final AMap mMap;
    private final MarkerOptions mOptions;

    /**
     * Made by AMap.addMarker.
     */
    public Marker(AMap map, MarkerOptions options) {
        this.mMap = map;
        this.mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public boolean isDraggable() {
        return mOptions.isDraggable();
    }

    public BitmapDescriptor getIcon() {
        return mOptions.getIcon();
    }

    public void showInfoWindow() {
        mMap.showInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return mMap.getInfoWindowMarker() == this;
    }
}
