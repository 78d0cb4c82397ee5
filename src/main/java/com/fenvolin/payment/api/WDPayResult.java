/*
 * Looks up a result code's message in the SDK's string resources once, in the constructor. The
 * Context is used only there and isn't kept, so the Serializable object holds just the code and
 * the text.
 */
package com.fenvolin.payment.api;

import android.content.Context;

import com.fenvolin.payment.R;

import java.io.Serializable;

/**
 * The outcome of a payment: its code and the text for it.
 */
public class WDPayResult implements Serializable {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_CANCEL = 20001;
    public static final int CODE_FAIL = 20002;
    public static final int CODE_WX_NOT_INSTALLED = 20003;

    public final int code;
    public final String message;

    public WDPayResult(Context context, int code) {
        this.code = code;
        switch (code) {
            case CODE_SUCCESS:
                message = context.getString(R.string.pay_result_success);
                break;
            case CODE_CANCEL:
                message = context.getString(R.string.pay_result_cancel);
                break;
            case CODE_WX_NOT_INSTALLED:
                message = context.getString(R.string.pay_result_wx_not_installed);
                break;
            // Any code not listed, CODE_FAIL included, gets the failure text. So 20002 and an
            // unknown 99 give the same message, while code keeps the value passed in.
            default:
                message = context.getString(R.string.pay_result_fail);
        }
    }
}
