/*
 * Copies the toolbar, message text and result list from the inflated layout into the activity's
 * fields when constructed, and clears those fields again on unbind.
 */
package com.seltador.facelink.ui.findface.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.seltador.facelink.R;

public class FindFaceResultActivity_ViewBinding<T extends FindFaceResultActivity> implements Unbinder {
    protected T target;

    public FindFaceResultActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mMessageTV = Utils.findRequiredViewAsType(source, R.id.find_face_result_message, "field 'mMessageTV'", TextView.class);
        target.irc = Utils.findRequiredViewAsType(source, R.id.irc, "field 'irc'", IRecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mMessageTV = null;
        target.irc = null;

        this.target = null;
    }
}
