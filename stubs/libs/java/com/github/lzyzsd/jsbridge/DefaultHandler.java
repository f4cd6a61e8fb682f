// Replacement of JsBridge (not served here): only the members this app calls.
package com.github.lzyzsd.jsbridge;

/**
 * Takes what the page sends without a handler name, or to a name nobody registered, and answers
 * it with an empty string.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack("");
    }
}
