/*
 * Lists the bridge protocol status codes with their reasons, and writes a status to JSON under the
 * keys status_code and status_reason.
 */
package com.qualator.lib.jsbridge.model;

import android.util.Log;

import org.json.JSONObject;

/**
 * JSBridge通道 的协议status状态码与原因
 */
public enum Status {

    // 成功
    OK(0, ""),
    // 协议头不符合
    SCHEME_ILLEGAL(-1, "scheme is illegal, must be 'kdbridge'."),
    // 必要协议参数缺失
    PARAM_MISSING(-2, "param missing, must contain 'module', 'identifier', 'param', 'bridgeParam'."),
    // 协议中未指定的action,只支持call
    ACTION_UNKNOWN(-3, "unknown action, must be 'call'."),
    // invoke时缺少sessionID 或者 fetchMethod
    INVOKE_ERROR(-4, "invoke action, 'sessionID' or 'fetchMethod' missing."),
    // 不支持的模块或功能
    UNSUPPORTED_FEATURE(-5, "'module' or 'identifier' is unsupported."),
    // 其他错误
    OTHER(0, ""),;

    /**
     * These fields are not final because set replaces both values after construction.
     */
    private int statusCode;
    private String statusReason;

    Status(int code, String reason) {
        this.statusCode = code;
        this.statusReason = reason;
    }

    /**
     * Overwrites the code and reason on the shared enum constant itself, so every later use of
     * that constant sees the new values, toJson included; OTHER has code 0 and an empty reason
     * until set is called.
     */
    public Status set(int code, String reason) {
        this.statusCode = code;
        this.statusReason = reason;
        return this;
    }

    public int code() {
        return this.statusCode;
    }

    public String reason() {
        return this.statusReason;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("status_code", statusCode);
            // A null reason can only come in through set, and it is written as an empty string.
            json.put("status_reason", statusReason != null ? statusReason : "");
        } catch (Exception e) {
            Log.e("JSBridge", "Status toJson() exception", e);
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
