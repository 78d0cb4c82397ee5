/*
 * Null-tolerant wrappers over org.json's opt methods, so callers can read fields one by one
 * without try/catch.
 */
package com.fenvolin.payment.util;

import org.json.JSONObject;

/**
 * Reads org.json values without exceptions: a missing object or key gives null, "", 0 or false.
 */
public class JsonUtil {

    public static JSONObject getJsonObject(JSONObject json, String key) {
        // Also null when the value exists but isn't an object.
        return json == null ? null : json.optJSONObject(key);
    }

    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key);
    }

    public static int getInt(JSONObject json, String key) {
        // optInt converts a numeric string too, so {"n":"12"} gives 12; anything unreadable gives
        // 0.
        return json == null ? 0 : json.optInt(key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }
}
