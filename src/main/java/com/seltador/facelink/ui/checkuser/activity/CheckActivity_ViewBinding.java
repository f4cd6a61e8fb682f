/*
 * Connects the views of the user profile screen to fields of a CheckActivity, and later releases
 * them. The constructor looks up each view in the given source by resource id and stores it,
 * typed, on the target. unbind then sets the same fields to null and drops the target, so it can
 * run only once per binding. Both halves must list the same fields, or a view would stay
 * referenced after unbind.
 */
package com.seltador.facelink.ui.checkuser.activity;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltador.facelink.R;

/**
 * Generic over T so that a subclass of CheckActivity can be bound with the same field list.
 */
public class CheckActivity_ViewBinding<T extends CheckActivity> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType throws if an id is missing from source or if the view is not of the
     * given class, and it uses the quoted field name in that error. A layout that lacks any of
     * these fourteen ids therefore fails here, at bind time, not later at first use.
     */
    public CheckActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAuthorProfile   = Utils.findRequiredViewAsType(source, R.id.authorProfile, "field 'mAuthorProfile'", ImageView.class);
        target.mMessageTV    = Utils.findRequiredViewAsType(source, R.id.check_user_message, "field 'mMessageTV'", TextView.class);
        target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.authorName, "field 'mAuthorName'", TextView.class);
        target.mFollowCounter = Utils.findRequiredViewAsType(source, R.id.followCounter, "field 'mFollowCounter'", TextView.class);
        target.mFansCounter = Utils.findRequiredViewAsType(source, R.id.fansCounter, "field 'mFansCounter'", TextView.class);
        target.mTabCounter = Utils.findRequiredViewAsType(source, R.id.tabCounter, "field 'mTabCounter'", TextView.class);
        target.mBtnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'mBtnFollow'", LinearLayout.class);
        target.mBtnFollowPic = Utils.findRequiredViewAsType(source, R.id.btnFollowPic, "field 'mBtnFollowPic'", TextView.class);

        target.btnFollows = Utils.findRequiredViewAsType(source, R.id.btnFollows, "field 'btnFollows'", LinearLayout.class);
        target.btnFans = Utils.findRequiredViewAsType(source, R.id.btnFans, "field 'btnFans'", LinearLayout.class);
        target.btnLikes = Utils.findRequiredViewAsType(source, R.id.btnLikes, "field 'btnLikes'", LinearLayout.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
        target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", ImageView.class);

    }

    @Override
    public void unbind() {
        T target = this.target;
        // A cleared binding has a null target, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mAuthorProfile = null;
        target.mMessageTV = null;
        target.mAuthorName = null;
        target.mFollowCounter = null;
        target.mFansCounter = null;
        target.mTabCounter = null;

        target.mBtnFollow = null;
        target.mBtnFollowPic = null;

        target.btnFollows = null;
        target.btnFans = null;
        target.btnLikes = null;

        target.toolbarLayout = null;
        target.mBackground = null;

        // Dropping the target reference stops this binding from keeping the activity reachable
        // after unbind.
        this.target = null;
    }
}
