/*
 * Built only through from, which maps the liveness SDK's raw code and message into this SDK's
 * convention.
 */
package com.qualator.lib.face;

import android.text.TextUtils;

/**
 * A liveness answer in this SDK's terms: the liveness SDK's success (1000) is code 0, "成功"; any other code stays, with its
 * message, or "检测失败" when it has none.
 */
public class DetectResult {

    private static final int LIVENESS_OK = 1000;

    public final int code;
    public final String message;

    private DetectResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static DetectResult from(int code, String message) {
        // On success the given message is dropped; for example, from(1000, anything) gives code 0
        // and 成功.
        if (code == LIVENESS_OK) {
            return new DetectResult(0, "成功");
        }
        // from(7, null) or from(7, "") gives code 7 with 检测失败, while from(7, "x") keeps x.
        return new DetectResult(code, TextUtils.isEmpty(message) ? "检测失败" : message);
    }
}
