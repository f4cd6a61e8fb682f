/*
 * Plain stand-in for the AMap map SDK (map rendering, the location device and AMap's servers
 * are not here): only the members this app calls.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The view of one AMap. It draws a plain background in place of map tiles, with the info window
 * of the map's marker, if any, over its middle. A tap on it goes to the map's click listener.
 * The lifecycle calls are accepted; with no rendering or tiles there is nothing for them to do.
 */
public class MapView extends FrameLayout {

    private static final int BACKGROUND_COLOR = 0xFFE8E4DC;

    private final AMap mMap = new AMap(this);
    private View mInfoWindow;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(BACKGROUND_COLOR);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMap.onClick();
            }
        });
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mMap.onAttached();
    }

    void setInfoWindow(View window) {
        if (mInfoWindow != null) {
            removeView(mInfoWindow);
        }
        mInfoWindow = window;
        if (window != null) {
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }
}
