/*
 * Sends a fastPay request: execute passes the stored params with url("fastPay.do") to
 * PayThorApi.fastPay and returns its Cancellable. It delivers FastPayInfo, whose ButtonInfo type
 * ItemsDialog shows as rows.
 */
package com.fenvolin.payment.e;

import com.fenvolin.payment.model.FastPayInfo;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class FastPayRequest extends PayRequest {

    public FastPayRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<FastPayInfo> callback) {
        return thorApi.fastPay(url("fastPay.do"), params, callback);
    }
}
