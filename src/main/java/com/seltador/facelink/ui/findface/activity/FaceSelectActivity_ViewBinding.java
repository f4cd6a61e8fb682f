/*
 * Butter Knife binding for FaceSelectActivity: the constructor finds the toolbar, list and loading
 * tip in the given view and assigns them to the activity's fields, failing if a required view is
 * missing or of the wrong type; unbind clears those fields and the target.
 */
package com.seltador.facelink.ui.findface.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;

public class FaceSelectActivity_ViewBinding<T extends FaceSelectActivity> implements Unbinder {
    protected T target;


    public FaceSelectActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingTip = Utils.findRequiredViewAsType(source, R.id.loadedTip, "field 'mLoadingTip'", LoadingTip.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mLoadingTip = null;
        this.target = null;
    }
}
