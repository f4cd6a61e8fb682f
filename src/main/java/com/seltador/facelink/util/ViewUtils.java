package com.seltador.facelink.util;

import android.view.View;

public class ViewUtils {

    public static <T extends View> T findView(View view, int id) {
        // A wrong type throws ClassCastException at the caller's assignment, and an unknown id
        // gives null.
        return view.findViewById(id);
    }

}
