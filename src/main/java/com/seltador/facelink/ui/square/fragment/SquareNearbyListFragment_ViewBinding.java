/*
 * Binds the fragment's loading tip and list view by id from the inflated layout, failing when
 * either view is missing or of the wrong type. unbind nulls both fields and the target, so a
 * second unbind throws IllegalStateException.
 */
package com.seltador.facelink.ui.square.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;

public class SquareNearbyListFragment_ViewBinding<T extends SquareNearbyListFragment> implements Unbinder {
    protected T target;

    public SquareNearbyListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mLoadeTip = Utils.findRequiredViewAsType(source, R.id.loadedTip, "field 'mLoadeTip'", LoadingTip.class);
        target.mIrc = Utils.findRequiredViewAsType(source, R.id.irc, "field 'mIrc'", IRecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLoadeTip = null;
        target.mIrc = null;

        this.target = null;
    }
}
