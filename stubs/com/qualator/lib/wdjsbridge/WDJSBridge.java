/*
 * Replacement of the JS bridge library: the page calls WDJSBridge.call(module, identifier, params, callbackId) on the WebView;
 * the bridge hands the call to the registered plugin whose module() and identifiers() match, and answers the page with
 * WDJSBridge.onResult({"bridgeParam": {action, callbackID, status}, "result": ...}); a plugin's onFail answers an error
 * status, and a call that no plugin takes answers UNSUPPORTED_FEATURE.
 */
package com.qualator.lib.wdjsbridge;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.qualator.lib.jsbridge.model.BridgeParam;
import com.qualator.lib.jsbridge.model.Status;
import com.qualator.lib.wdjsbridge.interfaces.IActivityPlugin;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WDJSBridge {

    public static final String NAME = "WDJSBridge";

    private final WebView webView;
    private final List<IPlugin> plugins = new ArrayList<>();

    public WDJSBridge(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, NAME);
    }

    public void register(IPlugin plugin) {
        plugins.add(plugin);
    }

    /** The page's entry point; the plugin runs on the main thread. */
    @JavascriptInterface
    public void call(final String module, final String identifier, final String params, final String callbackId) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                dispatch(module, identifier, params, callbackId);
            }
        });
    }

    private void dispatch(String module, String identifier, String params, final String callbackId) {
        JSONObject json;
        try {
            json = new JSONObject(params == null || params.isEmpty() ? "{}" : params);
        } catch (Exception e) {
            answer(callbackId, Status.PARAM_MISSING, null);
            return;
        }
        for (IPlugin plugin : plugins) {
            if (plugin.module().equals(module) && plugin.identifiers().contains(identifier)) {
                plugin.handle(identifier, json, new ICallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        answer(callbackId, Status.OK, result);
                    }

                    @Override
                    public void onFail(String message) {
                        answer(callbackId, Status.OTHER.set(-1, message), null);
                    }
                });
                return;
            }
        }
        answer(callbackId, Status.UNSUPPORTED_FEATURE, null);
    }

    private void answer(String callbackId, Status status, JSONObject result) {
        BridgeParam bridgeParam = new BridgeParam();
        bridgeParam.action = "callback";
        bridgeParam.callbackID = callbackId;
        bridgeParam.status = status;
        JSONObject message = new JSONObject();
        try {
            message.put("bridgeParam", bridgeParam.toJson());
            message.put("result", result);
        } catch (Exception ignored) {
            // keys are non-null strings
        }
        webView.evaluateJavascript("window." + NAME + ".onResult(" + message + ")", null);
    }

    /** Hands an activity result to every plugin that starts activities. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IPlugin plugin : plugins) {
            if (plugin instanceof IActivityPlugin) {
                ((IActivityPlugin) plugin).onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
