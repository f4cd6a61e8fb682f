package com.seltador.facelink.ui.square.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Image area of a square card (declared in the layout inflated into the card's ViewStub). The
 * card shows its picture in its own image view, so nothing is added here; the click setting is
 * only recorded.
 */
public class MultiImageView extends LinearLayout {

    private boolean mImageItemClickEnable = true;

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmImageItemClickEnable(boolean enable) {
        this.mImageItemClickEnable = enable;
    }
}
