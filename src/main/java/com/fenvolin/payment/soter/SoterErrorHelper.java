/*
 * Maps the fingerprint framework's error codes to this SDK's string resources, with a catch-all
 * text for codes not listed, and logs the ready event. getErrorDetail builds on getErrorDesc.
 */
package com.fenvolin.payment.soter;

import android.content.Context;

import com.fenvolin.lib.log.LoggerFactory;
import com.fenvolin.payment.R;

/**
 * Texts for the fingerprint framework's error codes, and its events in the log.
 */
public class SoterErrorHelper {

    /**
     * Only these five codes get their own text; every other code falls through to
     * pay_soter_err_default.
     */
    public static final int ERR_AUTH_KEY_NOT_FOUND = 3;
    public static final int ERR_FINGERPRINT_CHANGED = 11;
    public static final int ERR_KEY_INVALID = 18;
    public static final int ERR_USER_CANCELLED = 24;
    public static final int ERR_TOO_MANY_TRIES = 26;

    /**
     * Logs that the framework is ready for the scene.
     */
    public static void handle(String scene) {
        LoggerFactory.getDefaultLogger().i("soter ready: " + scene);
    }

    public static String getErrorDesc(Context context, int errCode) {
        switch (errCode) {
            case ERR_AUTH_KEY_NOT_FOUND:
                return context.getString(R.string.pay_soter_err_key_not_found);
            case ERR_FINGERPRINT_CHANGED:
                return context.getString(R.string.pay_soter_err_fingerprint_changed);
            case ERR_KEY_INVALID:
                return context.getString(R.string.pay_soter_err_key_invalid);
            case ERR_USER_CANCELLED:
                return context.getString(R.string.pay_soter_err_user_cancelled);
            case ERR_TOO_MANY_TRIES:
                return context.getString(R.string.pay_soter_err_too_many_tries);
            default:
                return context.getString(R.string.pay_soter_err_default);
        }
    }

    /**
     * The description with its code, e.g. "指纹验证失败(99)".
     */
    public static String getErrorDetail(Context context, int errCode) {
        // For ERR_USER_CANCELLED this is the user-cancelled text followed by (24); an unknown code
        // keeps its own number after the default text.
        return getErrorDesc(context, errCode) + "(" + errCode + ")";
    }
}
