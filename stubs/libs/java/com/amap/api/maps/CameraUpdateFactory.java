/*
 * Plain stand-in for the AMap map SDK (map rendering, the location device and AMap's servers
 * are not here): only the members this app calls.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * Makes camera moves.
 */
public class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
