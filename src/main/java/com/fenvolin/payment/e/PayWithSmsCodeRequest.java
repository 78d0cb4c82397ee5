/*
 * Calls PayThorApi.payWithSmsCode with payWithSmsCode.do under Protocol.HOST and the constructor's
 * params. The PayBySmsCodeResult answer reaches the callback, and the returned Cancellable can
 * stop the call.
 */
package com.fenvolin.payment.e;

import com.fenvolin.payment.model.PayBySmsCodeResult;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class PayWithSmsCodeRequest extends PayRequest {

    public PayWithSmsCodeRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<PayBySmsCodeResult> callback) {
        return thorApi.payWithSmsCode(url("payWithSmsCode.do"), params, callback);
    }
}
