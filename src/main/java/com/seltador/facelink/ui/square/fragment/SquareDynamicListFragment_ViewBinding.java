/*
 * Binds the fragment's two view fields by id and clears them on unbind; findRequiredViewAsType
 * throws when a view is missing or of another type, naming the field.
 */
package com.seltador.facelink.ui.square.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;

public class SquareDynamicListFragment_ViewBinding<T extends SquareDynamicListFragment> implements Unbinder {
  protected T target;

  public SquareDynamicListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mLoadeTip = Utils.findRequiredViewAsType(source, R.id.loadedTip, "field 'mLoadeTip'", LoadingTip.class);
    target.mIrc = Utils.findRequiredViewAsType(source, R.id.irc, "field 'mIrc'", IRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoadeTip = null;
    target.mIrc = null;

    this.target = null;
  }
}
