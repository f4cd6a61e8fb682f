/*
 * Binds the settings activity's views for ButterKnife. The constructor fills the target's four
 * view fields from the given root view, and unbind clears them and drops the target reference.
 */
package com.seltador.facelink.ui.personal.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltador.facelink.R;

public class PersonalSettingActivity_ViewBinding<T extends PersonalSettingActivity> implements Unbinder {
  protected T target;

  public PersonalSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the ID is missing from the
    // layout or the view has another type.
    target.mBtnAboutUs = Utils.findRequiredViewAsType(source, R.id.btnAboutUs, "field 'mBtnAboutUs'", LinearLayout.class);
    target.mBtnClearCache = Utils.findRequiredViewAsType(source, R.id.btnClearCache, "field 'mBtnClearCache'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBtnLogout = Utils.findRequiredViewAsType(source, R.id.btnLogout, "field 'mBtnLogout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnAboutUs = null;
    target.mBtnClearCache = null;
    target.mToolbar = null;
    target.mBtnLogout = null;

    this.target = null;
  }
}
