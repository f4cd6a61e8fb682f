// Replacement of JsBridge (not served here): only the members this app calls.
package com.github.lzyzsd.jsbridge;

/**
 * Native code the page calls by name (BridgeWebView.registerHandler): gets the page's data and
 * answers it through function.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
