/*
 * Binds the fragment's irc and loadedTip fields to views of the inflated layout, failing when
 * either id is missing or of the wrong type, and clears both fields in unbind.
 */
package com.seltador.facelink.ui.square.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;

public class SquareHotFragment_ViewBinding<T extends SquareHotFragment> implements Unbinder {
    protected T target;

    public SquareHotFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.irc = Utils.findRequiredViewAsType(source, R.id.irc, "field 'irc'", IRecyclerView.class);
        target.loadedTip = Utils.findRequiredViewAsType(source, R.id.loadedTip, "field 'loadedTip'", LoadingTip.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.irc = null;
        target.loadedTip = null;

        this.target = null;
    }
}
