// Replacement of JsBridge (not served here): only the members this app calls.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with a two-way message bridge to its page.
 * <p>
 * Page side (installed by BridgeWebViewClient when a page has loaded, then announced with the
 * document event WebViewJavascriptBridgeReady): window.WebViewJavascriptBridge with
 * callHandler(name, data, callback), send(data, callback), registerHandler(name, handler) and
 * init(defaultHandler). Page messages travel as JSON to the Java object named
 * WebViewJavascriptBridgeNative; native messages come back through evaluateJavascript.
 * <p>
 * A page call runs the handler registered under its name (the default handler when there is no
 * such handler) on the main thread; what the handler passes to its CallBackFunction goes to the
 * page's callback. callHandler calls a page handler and hands its answer to the given
 * CallBackFunction.
 */
public class BridgeWebView extends WebView {

    static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";

    private static final String PAGE_BRIDGE = "(function() {\n"
            + "if (window.WebViewJavascriptBridge) { return; }\n"
            + "var handlers = {}; var callbacks = {}; var uniqueId = 1; var defaultHandler = null;\n"
            + "function doSend(message, callback) {\n"
            + "  if (callback) {\n"
            + "    var id = 'cb_' + (uniqueId++) + '_' + new Date().getTime();\n"
            + "    callbacks[id] = callback; message.callbackId = id;\n"
            + "  }\n"
            + "  " + NATIVE_NAME + ".send(JSON.stringify(message));\n"
            + "}\n"
            + "window.WebViewJavascriptBridge = {\n"
            + "  init: function(handler) { defaultHandler = handler; },\n"
            + "  registerHandler: function(name, handler) { handlers[name] = handler; },\n"
            + "  callHandler: function(name, data, callback) { doSend({handlerName: name, data: data}, callback); },\n"
            + "  send: function(data, callback) { doSend({data: data}, callback); },\n"
            + "  _handleMessageFromNative: function(json) {\n"
            + "    var message = JSON.parse(json);\n"
            + "    if (message.responseId) {\n"
            + "      var callback = callbacks[message.responseId];\n"
            + "      delete callbacks[message.responseId];\n"
            + "      if (callback) { callback(message.responseData); }\n"
            + "      return;\n"
            + "    }\n"
            + "    var respond = function(data) {\n"
            + "      if (message.callbackId) { doSend({responseId: message.callbackId, responseData: data}); }\n"
            + "    };\n"
            + "    var handler = handlers[message.handlerName] || defaultHandler;\n"
            + "    if (handler) { handler(message.data, respond); }\n"
            + "  }\n"
            + "};\n"
            + "var event = document.createEvent('Events');\n"
            + "event.initEvent('WebViewJavascriptBridgeReady');\n"
            + "event.bridge = window.WebViewJavascriptBridge;\n"
            + "document.dispatchEvent(event);\n"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;
    private long uniqueId;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Calls the page handler handlerName with data; its answer goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
        responseCallbacks.put(callbackId, callBack);
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            message.put("callbackId", callbackId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        sendToPage(message);
    }

    void installPageBridge() {
        evaluateJavascript(PAGE_BRIDGE, null);
    }

    private void sendToPage(JSONObject message) {
        final String script = "window.WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message.toString()) + ");";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private void receiveFromPage(String json) throws JSONException {
        JSONObject message = new JSONObject(json);
        if (!message.isNull("responseId")) {
            CallBackFunction callBack = responseCallbacks.remove(message.getString("responseId"));
            if (callBack != null) {
                callBack.onCallBack(message.isNull("responseData") ? null : message.getString("responseData"));
            }
            return;
        }
        final String callbackId = message.isNull("callbackId") ? null : message.getString("callbackId");
        CallBackFunction respond = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                sendToPage(response);
            }
        };
        BridgeHandler handler = message.isNull("handlerName") ? null : handlers.get(message.getString("handlerName"));
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(message.isNull("data") ? null : message.getString("data"), respond);
        }
    }

    /** The object the page's bridge sends its JSON messages to (on a WebView thread). */
    public class NativeSide {

        @JavascriptInterface
        public void send(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        receiveFromPage(json);
                    } catch (JSONException e) {
                        Log.w("BridgeWebView", "bad bridge message: " + json, e);
                    }
                }
            });
        }
    }
}
