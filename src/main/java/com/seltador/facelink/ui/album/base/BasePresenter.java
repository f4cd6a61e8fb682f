/*
 * Shared presenter base that adds Android runtime-permission helpers to the common library
 * presenter. The check methods call ContextCompat.checkSelfPermission and return true only on
 * PERMISSION_GRANTED. The no-argument checks read the inherited mContext, so it must be set before
 * they run. The request methods open the system dialog from an activity or fragment, and the
 * answer comes back to that host's onRequestPermissionsResult with the request code attached: 23
 * for the storage array, 24 for the camera array, or whatever code the caller passes.
 */
package com.seltador.facelink.ui.album.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public abstract class BasePresenter<T,E> extends com.jaydenxiao.common.base.BasePresenter<T,E> {
    private static final String TAG = BasePresenter.class.getSimpleName();
    /**
     * These arrays are passed unchanged to the fixed-code requests below, and each holds exactly
     * one permission.
     */
    public final String[] requiredPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
    public final String[] requiredCameraPermissions = new String[]{"android.permission.CAMERA"};
    /**
     * Returns true only when mContext holds the storage permission.
     */
    public Boolean checkIfPermissionGranted() {
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    /**
     * Runs the same test against a context and permission supplied by the caller, so it does not
     * depend on mContext.
     */
    public Boolean checkIfPermissionGranteds(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    public Boolean checkIfCameraPermissionGranted() {
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    public Boolean checkIfPermissionCamera() {
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    /**
     * Fine location has no fixed-code request helper here, so a caller asks for it through
     * requestPermissions with its own code.
     */
    public Boolean checkIfPermissionLocation() {
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    public Boolean checkIfPermissions(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    /**
     * Wraps the single permission in a one-element array; the caller picks the request code so it
     * can tell results apart.
     */
    public void requestPermissions(Activity activity, String permission, int requestCode) {
        activity.requestPermissions(new String[]{permission}, requestCode);
    }

    public void requestPermissions(Fragment fragment, String permission, int requestCode) {
        fragment.requestPermissions(new String[]{permission}, requestCode);
    }

    /**
     * In this fragment variant the result arrives in the fragment's own
     * onRequestPermissionsResult, not the activity's.
     */
    public void requestPermission(Fragment fragment) {
        fragment.requestPermissions(requiredPermissions, 23);
    }

    public void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, requiredPermissions, 23);
    }

    public void requestCameraPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, requiredCameraPermissions, 24);
    }
}
