// Replacement of JsBridge (not served here): only the members this app calls.
package com.github.lzyzsd.jsbridge;

/**
 * Carries an answer across the bridge: given to a BridgeHandler to answer the page, or to
 * BridgeWebView.callHandler to receive the page's answer.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
