/*
 * Replacement for irecyclerview (com.aspsine.irecyclerview), which is not served:
 * written from this app's callers, only the members they use.
 */
package com.aspsine.irecyclerview.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Replacement for irecyclerview's ScaleInAnimation (the library is not served): the item grows
 * from half size to full size.
 */
public class ScaleInAnimation implements BaseAnimation {
    private static final float FROM = 0.5f;

    @Override
    public Animator[] getAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "scaleX", FROM, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", FROM, 1f)
        };
    }
}
