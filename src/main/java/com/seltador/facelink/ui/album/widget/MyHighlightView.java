package com.seltador.facelink.ui.album.widget;

import android.content.Context;
import android.view.View;

/**
 * A highlight over a photo; only its type is used (the element type of OverlayUtils' list, which
 * nothing fills).
 */
public class MyHighlightView extends View {

    public MyHighlightView(Context context) {
        super(context);
    }
}
