/*
 * Plain stand-in for the AMap map SDK (map rendering, the location device and AMap's servers
 * are not here): only the members this app calls.
 */
package com.amap.api.maps.model;

/**
 * What a new marker is: its point, whether it may be dragged and its picture. Each setter returns
 * these options, so calls chain.
 */
public class MarkerOptions {
    private LatLng mPosition;
    private boolean mDraggable;
    private BitmapDescriptor mIcon;

    public MarkerOptions position(LatLng position) {
        this.mPosition = position;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.mDraggable = draggable;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.mIcon = icon;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public boolean isDraggable() {
        return mDraggable;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
