/*
 * Connects MyFollowActivity's three view fields to the inflated layout and releases them again.
 * The constructor looks up the toolbar, the list and the loading tip by id in the source view,
 * each as a required view cast to the field's type. unbind nulls those fields and the target, so a
 * second call throws IllegalStateException.
 */
package com.seltador.facelink.ui.personal.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;

public class MyFollowActivity_ViewBinding<T extends MyFollowActivity> implements Unbinder {
  protected T target;

  public MyFollowActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.irc = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'irc'", IRecyclerView.class);
    target.mLoadingTip = Utils.findRequiredViewAsType(source, R.id.loadedTip, "field 'mLoadingTip'", LoadingTip.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.irc = null;
    target.mLoadingTip = null;

    this.target = null;
  }
}
