/*
 * Wires DialogActivity's toolbar, dialogs list and tip text view to the views with the matching
 * ids in a given root, and clears those fields on unbind. Each lookup is required, so a missing or
 * wrongly typed view fails while binding. Unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.seltador.facelink.ui.chat.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltador.facelink.R;
import com.stfalcon.chatkit.dialogs.DialogsList;

public class DialogActivity_ViewBinding<T extends DialogActivity> implements Unbinder {
  protected T target;

  public DialogActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDialogsList = Utils.findRequiredViewAsType(source, R.id.dialogsList, "field 'mDialogsList'", DialogsList.class);
    target.mTipsTV = Utils.findRequiredViewAsType(source, R.id.dialogs_tips, "field 'mTipsTV'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mDialogsList = null;
    target.mTipsTV = null;

    this.target = null;
  }
}
