/*
 * Static helpers around Android's LocationManager: they check whether network or GPS location is
 * on, open the system location settings, and start or stop location updates. requestLocation
 * checks permissions and provider state, stores the caller's LocationCallback, hands over any
 * cached fix at once, and registers one shared LocationListenerAdapter that forwards later updates
 * and status changes to that callback. stopLocationUpdates removes that listener and drops the
 * manager, so updates resume only after another requestLocation. All state is static, so only one
 * callback is served at a time; each request that passes the permission check replaces it.
 */
package com.seltador.facelink.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

public class LocationHelper {

    /**
     * The adapter reads the callback field at each event, so changing callback redirects events
     * from a listener that is already registered.
     */
    private static LocationManager locationManager;
    private static LocationListenerAdapter locationListener;
    private static LocationCallback callback;

    private static class LocationListenerAdapter implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            if (callback != null) {
                callback.onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (callback != null) {
                callback.onStatusChanged(provider, status, extras);
            }
            // Logs the three known provider states after forwarding; any other status value is
            // passed on but not logged.
            switch (status) {
                case LocationProvider.AVAILABLE:
                    Log.d("onStatusChanged", "当前GPS状态为可见状态");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.d("onStatusChanged", "当前GPS状态为暂停服务状态");
                    break;
                case LocationProvider.OUT_OF_SERVICE:
                    Log.d("onStatusChanged", "当前GPS状态为服务区外状态");
                    break;
            }
        }

        /**
         * Provider enable and disable events are neither forwarded nor logged, and
         * LocationCallback has no method for them.
         */
        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

    }

    public interface LocationCallback {

        void onLocationChanged(Location location);

        void onStatusChanged(String provider, int status, Bundle extras);

        /**
         * Invoked at most once per successful requestLocation, only when a cached fix exists, and
         * before any live update.
         */
        void getLastKnownLocation(Location location);
    }

    //**************************************** 地址转换 ****************************************
    // π
    public static double PI = 3.14159265358979324;
    // 长半轴
    public static double SEMI_MAJOR_AXIS = 6378245.0;
    // 偏心率平方
    public static double ECCENTRICITY_SQUARED = 0.00669342162296594323;

    /**
     * 是否开启定位功能
     */
    public static boolean isLocationEnabled(Context context) {
        // Builds its own LocationManager instead of using the static field, so it can be called
        // before any requestLocation. It returns true when either provider is on; for example, GPS
        // off with network on still gives true.
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean networkProvider
                = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsProvider
                = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 判断是否开启网络定位和GPS定位
        return networkProvider || gpsProvider;
    }

    /**
     * Starting an activity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
     * setFlags also replaces any flags the intent already had.
     */
    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 申请定位
     *
     * @param context             上下文
     * @param updateTimeInterval  更新位置信息的最小时间间隔，单位是毫秒。值越小更新约快。
     * @param updateDisInterval   更新位置信息的最小距离间隔，单位是米。值越小更新越快
     * @param locationCallback    定位回调
     */
    public static boolean requestLocation(Context context,
                                                  long updateTimeInterval,
                                                  long updateDisInterval,
                                                  LocationCallback locationCallback) {
        // A null callback is refused before any permission prompt or registration takes place.
        if (locationCallback == null) return false;

        // The method goes on if either fine or coarse permission is granted; it prompts only when
        // both are missing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // When permissions are missing, context must be an Activity or this cast throws
            // ClassCastException. One request asks for both, with code 1. The call returns false, so
            // the caller must call again after the grant.
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            return false;
        }

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The callback is stored before the provider check, so a false return for disabled
        // location still leaves the previous callback replaced.
        callback = locationCallback;
        // 获取可用的位置提供器，基于精度和电量消耗
        if (!isLocationEnabled(context)) {
            Toast.makeText(context, "无法定位，请打开定位服务", Toast.LENGTH_SHORT).show();
            return false;
        }
        // With enabledOnly set to true, getBestProvider chooses among enabled providers the one
        // that best matches createCriteria's fine-accuracy, low-power profile.
        String provider = locationManager.getBestProvider(createCriteria(), true);
        // 获取当前的位置，有可能为空
        Location location = locationManager.getLastKnownLocation(provider);
        /**
         * 注册位置监听，
         * 当位置改变时并且满足上述条件时 会回调
         */
        if (location != null) {
            // The cached fix is delivered synchronously, before this method returns.
            callback.getLastKnownLocation(location);
        }
        // The listener is created once and reused, so the object registered here is the same one
        // stopLocationUpdates removes.
        if (locationListener == null) {
            locationListener = new LocationListenerAdapter();
        }
        // Without an explicit Looper, the listener is called on the calling thread's Looper, so
        // call this from a thread that has one, such as the main thread.
        locationManager.requestLocationUpdates(provider, updateTimeInterval, updateDisInterval, locationListener);
        return true;
    }

    /**
     * 停止定位
     */
    public static void stopLocationUpdates() {
        // Returns early if no request ever stored a manager. Clearing the listener makes the next
        // requestLocation build a new adapter; the stored callback is kept.
        if (locationManager == null) return;
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
        locationManager = null;
    }

    /**
     * 设置比较低的功耗，不要求获取速度
     * @return Criteria
     */
    private static Criteria createCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);// 设置为最大精度
        criteria.setSpeedRequired(false); // 设置是否需要速度
        criteria.setCostAllowed(false); // 设置是否允许运营商收费
        criteria.setBearingRequired(false); // 设置是否需要方位信息
        criteria.setAltitudeRequired(false); // 设置是否需要海拔信息
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 设置对电源的需求
        return criteria;
    }
}
