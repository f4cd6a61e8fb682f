/*
 * Holds shared string keys: a local resource prefix, intent extra names for passing a function, an
 * image URI and an origin between screens, and a bridge function name.
 */
package com.seltador.facelink.ui.application.helper;

public class Constants {
    public static String LOCAL_RESOURCE_PROTOCOL = "http://localhost";

    //
    // Intent extra
    //
    public static String INTENT_EXTRA_FUNCTION = "com.seltador.facelink.ui.application.fragment.FUNCTION";
    public static String INTENT_EXTRA_IMAGE_URI = "com.seltador.facelink.ui.application.fragment.IMAGEURI";
    public static String INTENT_EXTRA_COME_FROM = "com.seltador.facelink.ui.application.fragment.COMEFROM";

    //
    // Bridge function name
    //
    public static String BRIDGE_FUNCTION_SELECT_IMAGE = "bridge.view.function.selectimage";
}
