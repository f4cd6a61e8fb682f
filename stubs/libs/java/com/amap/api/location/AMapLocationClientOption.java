/*
 * Plain stand-in for the AMap location SDK (the location device and AMap's servers are not here):
 * only the members this app calls.
 */
package com.amap.api.location;

/**
 * Settings of an AMapLocationClient. Only the interval changes what the stand-in does: it always
 * reads the newest fix of all Android location providers, and it has no address to add.
 */
public class AMapLocationClientOption {

    /**
     * How the location is found.
     */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private long interval = 2000;

    /**
     * The stand-in always reads every Android provider, so the mode changes nothing.
     */
    public void setLocationMode(AMapLocationMode mode) {
    }

    /**
     * Milliseconds between two reports once the client has started.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getInterval() {
        return interval;
    }

    /**
     * Addresses come from AMap's geocoding server, which is not here, so reports have none either
     * way.
     */
    public void setNeedAddress(boolean needAddress) {
    }
}
