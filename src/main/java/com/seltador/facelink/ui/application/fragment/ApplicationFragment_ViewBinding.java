/*
 * The constructor needs the fragment's layout already inflated under source, since
 * findRequiredViewAsType throws when the webView id is missing or of another type; unbind nulls
 * the field and the held target.
 */
package com.seltador.facelink.ui.application.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.seltador.facelink.R;

/**
 * Binds ApplicationFragment's {@code @BindView} field mWebView from the inflated layout.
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
        // A second unbind sees the target already cleared and throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWebView = null;

        this.target = null;
    }
}
