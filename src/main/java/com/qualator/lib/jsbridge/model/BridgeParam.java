/*
 * Holds the action, callback ID and status that go with a bridge message, and turns them into a
 * JSONObject; toString gives that JSON as text.
 */
package com.qualator.lib.jsbridge.model;

import android.util.Log;

import org.json.JSONObject;

/**
 * JSBridge通道 的BridgeParam参数
 */
public class BridgeParam {

    public String action;
    public String callbackID;
    public Status status;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null action or callbackID is written as an empty string, while a null status is
            // left out of the JSON.
            json.put("action", action != null ? action : "");
            json.put("callbackID", callbackID != null ? callbackID : "");
            if (status != null) {
                json.put("status", status.toJson());
            }
        } catch (Exception e) {
            Log.e("JSBridge", "BridgeParam toJson() exception", e);
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
