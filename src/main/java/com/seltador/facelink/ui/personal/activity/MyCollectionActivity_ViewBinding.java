/*
 * Binds the three views marked with @BindView in MyCollectionActivity by finding each id in the
 * given root view, and clears them on unbind. findRequiredViewAsType fails when an id is missing
 * or has another view type.
 */
package com.seltador.facelink.ui.personal.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;

public class MyCollectionActivity_ViewBinding<T extends MyCollectionActivity> implements Unbinder {
    protected T target;

    public MyCollectionActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.irc = Utils.findRequiredViewAsType(source, R.id.irc, "field \'irc\'", IRecyclerView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.loadedTip = Utils.findRequiredViewAsType(source, R.id.loadedTip, "field 'loadedTip'", LoadingTip.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind works once. The first call nulls the fields and target, so a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.irc = null;
        target.mToolbar = null;
        target.loadedTip = null;
        this.target = null;
    }
}
