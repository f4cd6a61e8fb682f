/*
 * An ImageView forced square by setting its height equal to its measured width. Its constructors
 * mirror the platform ones, and the four-argument form is limited to Lollipop and later.
 */
package com.seltador.facelink.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquaredImageView
        extends ImageView
{
    public SquaredImageView(Context context)
    {
        super(context);
    }

    public SquaredImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SquaredImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquaredImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Unlike SquaredFrameLayout, this measures normally first, so the width can reflect the
        // drawable, and then overrides the height. A measured 240x180 becomes 240x240.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
