/*
 * Packs a payment result into a JSONObject through JSResult: the int code becomes a string and
 * payMode is added as an extra argument. The second constructor copies code and message from a
 * WDPayResult.
 */
package com.fenvolin.payment.api;

import com.fenvolin.payment.model.JSResult;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A payment's outcome for the H5 page: the channel's code and message, and the pay mode.
 */
public class WDPayJSONResult implements Serializable {

    public final String payMode;
    public final int code;
    public final String message;

    public WDPayJSONResult(String payMode, int code, String message) {
        this.payMode = payMode;
        this.code = code;
        this.message = message;
    }

    /**
     * result must not be null, because its fields are read directly.
     */
    public WDPayJSONResult(String payMode, WDPayResult result) {
        this(payMode, result.code, result.message);
    }

    public JSONObject toJson() {
        // For example, a code of 20001 (CODE_CANCEL) goes in as the string "20001".
        JSResult jsResult = new JSResult(String.valueOf(code), message);
        jsResult.addArgument("payMode", payMode);
        return jsResult.toJSONObject();
    }
}
