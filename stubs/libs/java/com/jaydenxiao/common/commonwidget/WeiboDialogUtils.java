/*
 * Replacement for jaydenxiao common (com.jaydenxiao.common), which is not served:
 * written from this app's callers, only the members they use.
 */
package com.jaydenxiao.common.commonwidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.DisplayUtil;

/**
 * Replacement for jaydenxiao common's WeiboDialogUtils (the library is not served): a loading
 * dialog (a spinner above a line of text), built in code.
 */
public class WeiboDialogUtils {

    /**
     * Builds, shows and returns a loading dialog with the given text.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        int padding = DisplayUtil.dip2px(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(DisplayUtil.dip2px(context, 8));
        layout.setBackground(background);

        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setPadding(0, padding / 2, 0, 0);
        layout.addView(text);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        return dialog;
    }

    /**
     * Dismisses the dialog if there is one and it is showing.
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
