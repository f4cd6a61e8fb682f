/*
 * Plain stand-in for the AMap map SDK (map rendering, the location device and AMap's servers
 * are not here): only the members this app calls.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * A camera move for AMap.moveCamera: the position the camera goes to.
 */
public class CameraUpdate {
    private final CameraPosition mCameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.mCameraPosition = cameraPosition;
    }

    CameraPosition getCameraPosition() {
        return mCameraPosition;
    }
}
