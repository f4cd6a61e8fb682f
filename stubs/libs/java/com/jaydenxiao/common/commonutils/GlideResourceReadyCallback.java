/*
 * Replacement for jaydenxiao common (com.jaydenxiao.common), which is not served:
 * written from this app's callers, only the members they use.
 */
package com.jaydenxiao.common.commonutils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

/**
 * Replacement for jaydenxiao common's GlideResourceReadyCallback (the library is not served):
 * the callback of ImageLoaderUtils.displayWithCallback. That method loads the image as a Bitmap
 * and calls onResourceReady(Bitmap); the Drawable form is part of the interface the app
 * implements but is not called by displayWithCallback.
 */
public interface GlideResourceReadyCallback {
    void onResourceReady(Bitmap resource);

    void onResourceReady(Drawable resource, Transition<? super Drawable> transition);
}
