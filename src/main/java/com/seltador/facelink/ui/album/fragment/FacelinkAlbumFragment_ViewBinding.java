/*
 * Binds FacelinkAlbumFragment's toolbar, grid, loading tip and camera button by view id and
 * releases them again. Construction fails when any id is missing or has another type. unbind sets
 * the four fields and the target to null, and a second unbind throws IllegalStateException.
 */
package com.seltador.facelink.ui.album.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;

public class FacelinkAlbumFragment_ViewBinding<T extends FacelinkAlbumFragment> implements Unbinder {
  protected T target;

  public FacelinkAlbumFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingTip = Utils.findRequiredViewAsType(source, R.id.loadedTip, "field 'mLoadingTip'", LoadingTip.class);
    target.mBtnCamera = Utils.findRequiredViewAsType(source, R.id.btnCamera, "field 'mBtnCamera'", ImageView.class);
  }

  public void unbind() {
    T target = this.target;
    // Because of this check, unbind works only once: the target is non-null only between
    // construction and the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mLoadingTip = null;
    target.mBtnCamera = null;

    this.target = null;
  }
}
