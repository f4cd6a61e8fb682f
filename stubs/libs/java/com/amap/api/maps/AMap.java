/*
 * Plain stand-in for the AMap map SDK (map rendering, the location device and AMap's servers
 * are not here): only the members this app calls.
 */
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of one MapView. It keeps the camera and the markers it is given; nothing is rendered.
 * The map counts as loaded when its view is first attached to a window; a tap on the view reports
 * the camera's target, and an info window is shown over the middle of the view.
 */
public class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /**
     * Makes the view of a marker's info window: getInfoWindow for the whole window, or, when that
     * gives null, getInfoContents.
     */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView mMapView;
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private OnMapLoadedListener mOnMapLoadedListener;
    private OnMapClickListener mOnMapClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private Marker mInfoWindowMarker;
    private boolean mLoaded;

    AMap(MapView mapView) {
        this.mMapView = mapView;
    }

    /**
     * The listener is called once, when the map's view is first attached to a window.
     */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mOnMapLoadedListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mOnMapClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        this.mCameraPosition = update.getCameraPosition();
    }

    /**
     * Where the camera is: the last position moveCamera gave, or (0, 0) at zoom 0 before any move.
     */
    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.mInfoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        return marker;
    }

    /**
     * The markers added so far, oldest first.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(mMarkers);
    }

    /**
     * Called by Marker.showInfoWindow: replaces the info window on the view with the one the
     * adapter makes for this marker. Without an adapter there is no window to show.
     */
    public void showInfoWindow(Marker marker) {
        View window = null;
        if (mInfoWindowAdapter != null) {
            window = mInfoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = mInfoWindowAdapter.getInfoContents(marker);
            }
        }
        mInfoWindowMarker = marker;
        mMapView.setInfoWindow(window);
    }

    /**
     * The marker whose info window is showing, or null.
     */
    public Marker getInfoWindowMarker() {
        return mInfoWindowMarker;
    }

    void onAttached() {
        if (!mLoaded) {
            mLoaded = true;
            if (mOnMapLoadedListener != null) {
                mOnMapLoadedListener.onMapLoaded();
            }
        }
    }

    void onClick() {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(mCameraPosition.target);
        }
    }
}
