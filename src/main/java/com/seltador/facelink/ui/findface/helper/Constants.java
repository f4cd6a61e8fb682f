/*
 * Shared constants for the face-finding screens: string keys for passing data between them, and
 * the limits on how many faces may be selected.
 */
package com.seltador.facelink.ui.findface.helper;

public class Constants {

    public static final String INTENT_EXTRA_FACESELECT_RESPONSE = "faceselect.response";

    public static final String INTENT_EXTRA_FACESELECT_URI = "faceselect.uri";

    public static final String INTENT_EXTRA_LABELFACE_RESPONSE = "labelFace.response";
    public static final String INTENT_EXTRA_LABELFACE_FACEDATA = "labelFace.facedata";
    public static final String INTENT_EXTRA_LABELFACE_URI = "labelFace.uri";

    public static final String INTENT_EXTRA_FACE_FIND_IMG_URI = "com.seltador.facelink.ui.findface.fragment.FaceFindFragment.imageUri";
    public static final String INTENT_EXTRA_FINDFACERESULT_DATA = "findFaceResult.facedata";

    public static final int DEFAULT_LIMIT = 10;

    /**
     * Unlike DEFAULT_LIMIT this can change at runtime. FaceSelectPresenter reads it on every tap.
     * A value of 1 makes a tap replace the selection, and a value above 1 lets taps toggle faces
     * up to that many. Zero or below makes taps do nothing.
     */
    public static int limit = 1;
}
