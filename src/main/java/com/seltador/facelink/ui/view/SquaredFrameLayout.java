/*
 * A FrameLayout that comes out square by measuring its height under the width's constraints. The
 * four constructors forward to the platform ones, and the last is marked for Lollipop because
 * FrameLayout gained that signature there.
 */
package com.seltador.facelink.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquaredFrameLayout
        extends FrameLayout
{
    public SquaredFrameLayout(Context context)
    {
        super(context);
    }

    public SquaredFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SquaredFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquaredFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The width spec is passed twice, so height is measured under the same limits as width. An
        // exact width of 300px gives 300x300, and children are measured against those constraints
        // as well.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
