/*
 * A two-button prompt built on TransparentDialog: each constructor inflates dialog_sure_false and
 * keeps its logo, title, content and two button views. Callers set the title and content text and
 * attach their own click listeners through the button getters, because the class adds no listeners
 * itself.
 */
package com.seltador.facelink.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltador.facelink.R;

public class ConfirmDialog extends TransparentDialog {
    private ImageView logoView;
    private TextView sureButton;
    private TextView cancelButton;
    private TextView titleView;
    private TextView contentView;

    /**
     * Both constructors let TransparentDialog remove the title bar first and only then inflate, so
     * the window is prepared before setContentView runs.
     */
    public ConfirmDialog(Context context) {
        super(context);
        initViews();
    }

    public ConfirmDialog(Activity activity) {
        super(activity);
        initViews();
    }

    /**
     * This overloads Dialog.setTitle(CharSequence). A String argument picks this version, which
     * writes into the layout's title view; other CharSequence values go to the window title, which
     * the no-title feature hides.
     */
    public void setTitle(String text) {
        titleView.setText(text);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setContent(String text) {
        contentView.setText(text);
    }

    public TextView getSureButton() {
        return sureButton;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    private void initViews() {
        // With a null parent, the layout_ attributes on the XML root are dropped and the window's
        // defaults size the view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sure_false, null);
        logoView = view.findViewById(R.id.iv_logo);
        sureButton = view.findViewById(R.id.tv_sure);
        cancelButton = view.findViewById(R.id.tv_cancel);
        contentView = view.findViewById(R.id.tv_content);
        // Selectable content lets the user copy the message text.
        contentView.setTextIsSelectable(true);
        titleView = view.findViewById(R.id.tv_title);
        setContentView(view);
    }


}
