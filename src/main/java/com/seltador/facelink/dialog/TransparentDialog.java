/*
 * Base dialog that removes the title bar, paints the window with the transparent_bg drawable, and
 * keeps the creating context in a protected field for subclasses such as GpsDialog to use.
 */
package com.seltador.facelink.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.seltador.facelink.R;

public class TransparentDialog extends Dialog {

    protected Context context;
    protected WindowManager.LayoutParams layoutParams;

    public TransparentDialog(Context context) {
        super(context);
        initWindow(context);
    }

    private void initWindow(Context context) {
        // requestWindowFeature must be called before any content is set, which is why it runs in
        // this constructor, ahead of the subclasses' setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
        this.context = context;
        //获得dialog的窗口
        Window window = getWindow();
        //获取布局属性
        layoutParams = window.getAttributes();
        //设置窗口透明度为1
        layoutParams.alpha = 1f;
        window.setAttributes(layoutParams);
        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
        }
    }
}
