/*
 * Binds the five view fields of LabelFaceActivity from a root view and clears them again. The
 * constructor looks up each id with Butter Knife's findRequiredViewAsType, which fails if a view
 * is absent or of the wrong type. unbind nulls the fields and the target.
 */
package com.seltador.facelink.ui.findface.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class LabelFaceActivity_ViewBinding<T extends LabelFaceActivity> implements Unbinder {
    /**
     * Non-null until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    public LabelFaceActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mLoadingTip = Utils.findRequiredViewAsType(source, R.id.loadedTip, "field 'mLoadingTip'", LoadingTip.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
        target.mFaceTitle = Utils.findRequiredViewAsType(source, R.id.faceTitle, "field 'mFaceTitle'", EditText.class);
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mLoadingTip = null;
        target.mImageView = null;
        target.mFaceTitle = null;
        target.mFlowLayout = null;

        this.target = null;
    }
}
