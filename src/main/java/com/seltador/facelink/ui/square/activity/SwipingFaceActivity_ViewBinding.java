/*
 * Binds the recycler view, the loading tip and the toolbar of the swiping face screen by resource
 * id from the given root view, and clears them in unbind. Missing or wrongly typed views throw in
 * the constructor. A second unbind throws because the target is nulled after the first.
 */
package com.seltador.facelink.ui.square.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;

public class SwipingFaceActivity_ViewBinding<T extends SwipingFaceActivity> implements Unbinder {
  protected T target;

  public SwipingFaceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // These are the activity's BindView fields; they must not be private, or this class could not
    // assign them.
    target.irc = Utils.findRequiredViewAsType(source, R.id.irc, "field 'irc'", IRecyclerView.class);
    target.mLoadingTip = Utils.findRequiredViewAsType(source, R.id.loadedTip, "field 'mLoadingTip'", LoadingTip.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.irc = null;
    target.mLoadingTip = null;
    target.mToolbar = null;

    this.target = null;
  }
}
