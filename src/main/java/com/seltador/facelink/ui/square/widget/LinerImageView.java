package com.seltador.facelink.ui.square.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * A plain image view; only its type is used (fields that nothing assigns).
 */
public class LinerImageView extends ImageView {

    public LinerImageView(Context context) {
        super(context);
    }
}
