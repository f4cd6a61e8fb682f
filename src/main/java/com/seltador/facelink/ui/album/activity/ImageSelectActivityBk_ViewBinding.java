/*
 * Binds the toolbar, recycler view and loading tip of ImageSelectActivityBk by id from the source
 * view into the target's fields, and lookup fails if a view is missing or has the wrong type.
 * unbind nulls those fields and the target reference.
 */
package com.seltador.facelink.ui.album.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;

public class ImageSelectActivityBk_ViewBinding<T extends ImageSelectActivityBk> implements Unbinder{
  protected T target;

  public ImageSelectActivityBk_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingTip = Utils.findRequiredViewAsType(source, R.id.loadedTip, "field 'mLoadingTip'", LoadingTip.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mLoadingTip = null;

    this.target = null;
  }
}
