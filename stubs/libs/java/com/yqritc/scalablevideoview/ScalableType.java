// Replacement of ScalableVideoView (not served here): only the members this app calls.
package com.yqritc.scalablevideoview;

/**
 * How ScalableVideoView fits the video into itself. CENTER_CROP fills the view, keeping the
 * video's aspect ratio and cutting off what overflows on either side.
 */
public enum ScalableType {
    CENTER_CROP
}
