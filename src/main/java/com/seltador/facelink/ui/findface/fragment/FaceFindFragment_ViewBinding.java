/*
 * Looks up the four views of a FaceFindFragment by id in the given root view and assigns them to
 * its fields. unbind clears those fields and the target reference.
 */
package com.seltador.facelink.ui.findface.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltador.facelink.R;
import com.yqritc.scalablevideoview.ScalableVideoView;

public class FaceFindFragment_ViewBinding<T extends FaceFindFragment> implements Unbinder {
  protected T target;

  public FaceFindFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error quoting the field description when the id is missing or the
    // view has another type.
    target.btnFaceFind = Utils.findRequiredViewAsType(source, R.id.btnFaceFind, "field 'btnFaceFind'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.faceFindPic, "field 'mImageView'", ImageView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.find_face_videoView, "field 'mVideoView'", ScalableVideoView.class);
    target.mImageContainer = Utils.findRequiredViewAsType(source, R.id.find_face_image_container, "field 'mImageContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnFaceFind = null;
    target.mImageView = null;
    target.mVideoView = null;
    target.mImageContainer = null;

    this.target = null;
  }
}
