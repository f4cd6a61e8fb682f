/*
 * Binds the three views marked with @BindView in MyFansActivity by finding each id in the given
 * root view, and clears them on unbind. Here the list field irc comes from the recyclerview id.
 * findRequiredViewAsType fails when an id is missing or has another view type.
 */
package com.seltador.facelink.ui.personal.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;

public class MyFansActivity_ViewBinding<T extends MyFansActivity> implements Unbinder {
    protected T target;

    public MyFansActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.irc = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'irc'", IRecyclerView.class);
        target.mLoadingTip = Utils.findRequiredViewAsType(source, R.id.loadedTip, "field 'mLoadingTip'", LoadingTip.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind works once. The first call nulls the fields and target, so a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mToolbar = null;
        target.irc = null;
        target.mLoadingTip = null;
        this.target = null;
    }
}
