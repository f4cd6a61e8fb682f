/*
 * Butter Knife binding for PersonalFeedbackActivity: it finds the toolbar, submit button and input
 * by id in the source view, assigns them to the target's package-visible fields, and nulls all
 * three on unbind.
 */
package com.seltador.facelink.ui.personal.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltador.facelink.R;

public class PersonalFeedbackActivity_ViewBinding<T extends PersonalFeedbackActivity> implements Unbinder {
  protected T target;

  public PersonalFeedbackActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The submit view is bound under btnFaceFind as a TextView, matching the field's declared
    // type.
    target.mSubmitFeedbackBtn = Utils.findRequiredViewAsType(source, R.id.btnFaceFind, "field 'mSubmitFeedbackBtn'", TextView.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.feedback_input, "field 'mInput'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if unbind has already run once for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mSubmitFeedbackBtn = null;
    target.mInput = null;

    this.target = null;
  }
}
