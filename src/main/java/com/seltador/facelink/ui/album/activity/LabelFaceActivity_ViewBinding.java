/*
 * Fills the seven view fields of LabelFaceActivity from a source view in the constructor and
 * clears them in unbind. Every lookup is required, so a missing id or a wrong view type fails the
 * binding.
 */
package com.seltador.facelink.ui.album.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class LabelFaceActivity_ViewBinding<T extends LabelFaceActivity> implements Unbinder {
    protected T target;

    /**
     * Looks up each view by id and checks it against the expected class; the quoted field name
     * appears in the error if the lookup fails.
     */
    public LabelFaceActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mLoadingTip = Utils.findRequiredViewAsType(source, R.id.loadedTip, "field 'mLoadingTip'", LoadingTip.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.activity_label_face_image, "field 'mImageView'", ImageView.class);
        target.drawArea = Utils.findRequiredViewAsType(source, R.id.drawing_view_container, "field 'drawArea'", ViewGroup.class);
        target.mPhotoTitle = Utils.findRequiredViewAsType(source, R.id.photoTitle, "field 'mPhotoTitle'", EditText.class);
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding may happen only once, because the first call sets target to null and a second
        // call then throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mLoadingTip = null;
        target.mScrollView = null;
        target.mImageView = null;
        target.drawArea = null;
        target.mPhotoTitle = null;
        target.mFlowLayout = null;

        // Clearing target drops this binding's reference to the activity and marks the binding as
        // already cleared.
        this.target = null;
    }
}
