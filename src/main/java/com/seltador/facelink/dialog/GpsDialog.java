/*
 * Turns ConfirmDialog into a fixed prompt shown when location is off. It rewrites the title,
 * content and button labels, sends the confirm button to the system location settings, and makes
 * both buttons close the dialog.
 */
package com.seltador.facelink.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class GpsDialog extends ConfirmDialog {

    public GpsDialog(Context context) {
        super(context);
        initViews();
    }

    public GpsDialog(Activity activity) {
        super(activity);
        initViews();
    }

    /**
     * This runs after ConfirmDialog has inflated its views, so the getters here return real views.
     * Blocking outside touches and the back key leaves the two buttons as the only way to close
     * the dialog.
     */
    private void initViews() {
        getTitleView().setBackgroundDrawable(null);
        setTitle("GPS未打开");
        getTitleView().setTextSize(16);
        getTitleView().setTextColor(Color.BLACK);
        setContent("您需要在系统设置中打开GPS方可采集数据");
        getSureButton().setText("去设置");
        getCancelButton().setText("知道了");

        getSureButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context stored by TransparentDialog. The new-task flag set in
                // openLocationSettings lets this work when that context is not an Activity.
                LocationHelper.openLocationSettings(context);
                cancel();
            }
        });

        getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Replaces the prompt's text (the content under the title).
     */
    public void setMessage(String message) {
        setContent(message);
    }
}
