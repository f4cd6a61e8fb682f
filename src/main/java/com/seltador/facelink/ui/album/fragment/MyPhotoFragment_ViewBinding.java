/*
 * Binds three view fields of a MyPhotoFragment to views looked up by id in a root view, and nulls
 * them again on unbind; construct first, then unbind exactly once.
 */
package com.seltador.facelink.ui.album.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;

public class MyPhotoFragment_ViewBinding<T extends MyPhotoFragment> implements Unbinder {
  protected T target;

  public MyPhotoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the layout must contain all three ids.
    target.irc = Utils.findRequiredViewAsType(source, R.id.irc, "field 'irc'", IRecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.loadedTip = Utils.findRequiredViewAsType(source, R.id.loadedTip, "field 'loadedTip'", LoadingTip.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target reference is cleared at the end of unbind, so a second call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.irc = null;
    target.mToolbar = null;
    target.loadedTip = null;

    this.target = null;
  }
}
