package com.seltador.facelink.ui.chat.widget.inputbox.bean;

/**
 * One emoji of the input box; getValue() is the text it inserts.
 */
public class Emojicon {

    private String value;

    private Emojicon(String value) {
        this.value = value;
    }

    /**
     * An emoji written as several chars, e.g. a digit followed by the keycap mark.
     */
    public static Emojicon fromChars(String chars) {
        return new Emojicon(chars);
    }

    /**
     * An emoji given by its Unicode code point; code points above U+FFFF become a surrogate pair.
     */
    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public static Emojicon fromChar(char ch) {
        return new Emojicon(Character.toString(ch));
    }

    public String getValue() {
        return value;
    }
}
