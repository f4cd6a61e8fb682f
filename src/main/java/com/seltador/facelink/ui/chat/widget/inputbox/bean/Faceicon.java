package com.seltador.facelink.ui.chat.widget.inputbox.bean;

/**
 * A face picture of the input box. Only its type is used: the input box has no face panel, so
 * none is ever picked.
 */
public class Faceicon {
}
