/*
 * Does the same binding for ImageSelectActivity: it finds the toolbar, recycler view and loading
 * tip by id in the source view and stores them in the target's fields, failing on a missing view
 * or a wrong type. unbind clears the fields and the target.
 */
package com.seltador.facelink.ui.album.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;

public class ImageSelectActivity_ViewBinding<T extends ImageSelectActivity> implements Unbinder{
  protected T target;

  public ImageSelectActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingTip = Utils.findRequiredViewAsType(source, R.id.loadedTip, "field 'mLoadingTip'", LoadingTip.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mLoadingTip = null;

    this.target = null;
  }
}
