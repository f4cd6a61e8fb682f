/*
 * Binds the album fragment's three view fields from a root view by id and releases them again. The
 * constructor fails when an id is missing or the view has another type, and unbind nulls the
 * fields and the target, so a second unbind throws.
 */
package com.seltador.facelink.ui.album.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;

public class AlbumFragment_ViewBinding<T extends AlbumFragment> implements Unbinder {
  protected T target;

  public AlbumFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the view is absent.
    target.loadedTip = Utils.findRequiredViewAsType(source, R.id.loadedTip, "field 'loadedTip'", LoadingTip.class);
    target.irc = Utils.findRequiredViewAsType(source, R.id.irc, "field 'irc'", RecyclerView.class);
    target.mBtnCamera = Utils.findRequiredViewAsType(source, R.id.btnCamera, "field 'mBtnCamera'", ImageView.class);
  }

  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadedTip = null;
    target.irc = null;
    target.mBtnCamera = null;

    this.target = null;
  }
}
