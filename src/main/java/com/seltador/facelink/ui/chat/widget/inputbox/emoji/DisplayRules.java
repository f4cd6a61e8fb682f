package com.seltador.facelink.ui.chat.widget.inputbox.emoji;

import android.text.Editable;
import android.widget.EditText;

/**
 * Editing rules for text with emoji in it.
 */
public class DisplayRules {

    /**
     * Does what a keyboard's backspace does: deletes the selected text, or else the one character
     * before the cursor (a whole code point, so an emoji outside the basic plane goes at once).
     * Without a cursor it works at the end of the text.
     */
    public static void backspace(EditText editText) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            start = end = text.length();
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
            return;
        }
        if (start == 0) {
            return;
        }
        int from = Character.offsetByCodePoints(text, start, -1);
        text.delete(from, start);
    }
}
