/*
 * Gives host apps an IPayAPI; each call builds a new PayAPIImpl from the Context.
 */
package com.fenvolin.payment.api;

import android.content.Context;

/**
 * Where host apps get the SDK's API.
 */
public class PayAPIFactory {

    public static IPayAPI createAPI(Context context) {
        return new PayAPIImpl(context);
    }
}
