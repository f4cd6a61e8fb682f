/*
 * Butter Knife binding that assigns PersonalAboutUsActivity's toolbar and version label from the
 * source view and nulls them on unbind.
 */
package com.seltador.facelink.ui.personal.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltador.facelink.R;

public class PersonalAboutUsActivity_ViewBinding<T extends PersonalAboutUsActivity> implements Unbinder {
  protected T target;

  public PersonalAboutUsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mVersionTV = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersionTV'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; the target reference is dropped only after its fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mVersionTV = null;

    this.target = null;
  }
}
