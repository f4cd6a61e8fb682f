package com.seltador.facelink.ui.application.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.seltador.facelink.R;

/**
 * Binds mWebView from the inflated layout (the tree had no binding for ApplicationFragment's
 * {@code @BindView}, so the field stayed null and the tab crashed when it was opened).
 */
public class ApplicationFragment_ViewBinding<T extends ApplicationFragment> implements Unbinder {
    protected T target;

    public ApplicationFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", BridgeWebView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWebView = null;

        this.target = null;
    }
}
