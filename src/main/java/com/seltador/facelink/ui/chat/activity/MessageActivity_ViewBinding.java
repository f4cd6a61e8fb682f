/*
 * Wires MessageActivity's toolbar, messages list and chat input box to the views with the matching
 * ids in a given root, and clears those fields on unbind. Each lookup is required, so a missing or
 * wrongly typed view fails while binding. A second unbind throws IllegalStateException because the
 * target is already null.
 */
package com.seltador.facelink.ui.chat.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltador.facelink.R;
import com.seltador.facelink.ui.chat.widget.inputbox.KJChatKeyboard;
import com.stfalcon.chatkit.messages.MessagesList;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
  protected T target;

  public MessageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMessagesList = Utils.findRequiredViewAsType(source, R.id.messagesList, "field 'mMessagesList'", MessagesList.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.chat_msg_input_box, "field 'mInput'", KJChatKeyboard.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mMessagesList = null;
    target.mInput = null;

    this.target = null;
  }
}
