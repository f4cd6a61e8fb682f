/*
 * Replacement for irecyclerview (com.aspsine.irecyclerview), which is not served:
 * written from this app's callers, only the members they use.
 */
package com.aspsine.irecyclerview.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Replacement for irecyclerview's item animation type (the library is not served): the animators
 * BaseReclyerViewAdapter runs on an item view the first time it is bound.
 */
public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
