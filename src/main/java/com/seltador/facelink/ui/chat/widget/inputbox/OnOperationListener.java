/*
 * Declares the callbacks an input box fires to its host: send text, pick a face, pick an emoji,
 * press backspace, or choose a function by its index.
 */
package com.seltador.facelink.ui.chat.widget.inputbox;

import com.seltador.facelink.ui.chat.widget.inputbox.bean.Emojicon;
import com.seltador.facelink.ui.chat.widget.inputbox.bean.Faceicon;

public interface OnOperationListener {
    void send(String content);

    void selectedFace(Faceicon faceicon);

    void selectedEmoji(Emojicon emojicon);

    void selectedBackSpace(Emojicon backSpace);

    void selectedFunction(int index);
}
