package com.seltador.facelink.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquaredImageView
        extends ImageView
{
    public SquaredImageView(Context paramContext)
    {
        super(paramContext);
    }

    public SquaredImageView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    public SquaredImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @TargetApi(21)
    public SquaredImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2)
    {
        super(paramContext, paramAttributeSet, paramInt1, paramInt2);
    }

    protected void onMeasure(int paramInt1, int paramInt2)
    {
        super.onMeasure(paramInt1, paramInt2);
        paramInt1 = getMeasuredWidth();
        setMeasuredDimension(paramInt1, paramInt1);
    }
}
