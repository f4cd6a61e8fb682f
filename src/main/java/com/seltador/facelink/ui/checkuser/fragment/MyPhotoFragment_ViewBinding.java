/*
 * Binds a MyPhotoFragment's recycler view and loading tip from its layout, and clears both on
 * unbind. Each lookup throws if the id is missing or the view has another type. Unbinding twice
 * throws because the target is already null.
 */
package com.seltador.facelink.ui.checkuser.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;

public class MyPhotoFragment_ViewBinding<T extends MyPhotoFragment> implements Unbinder {
    protected T target;

    public MyPhotoFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.irc = Utils.findRequiredViewAsType(source, R.id.irc, "field 'irc'", IRecyclerView.class);
        target.loadedTip = Utils.findRequiredViewAsType(source, R.id.loadedTip, "field 'loadedTip'", LoadingTip.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.irc = null;
        target.loadedTip = null;

        // Releasing the target stops this binding from holding the fragment after unbind.
        this.target = null;
    }
}
