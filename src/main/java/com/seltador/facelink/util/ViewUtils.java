package com.seltador.facelink.util;

import android.view.View;

public class ViewUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View view, int id) {
        // The cast is unchecked. A wrong type throws ClassCastException at the caller's
        // assignment, and an unknown id gives null.
        return (T) view.findViewById(id);
    }

}
