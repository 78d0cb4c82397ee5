/*
 * Calls PayThorApi.setPaymentPwd with setPaymentPwd.do under Protocol.HOST and the constructor's
 * params. A Boolean result reaches the callback, and the returned Cancellable can stop the call.
 */
package com.fenvolin.payment.e;

import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class SetPaymentPwdRequest extends PayRequest {

    public SetPaymentPwdRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<Boolean> callback) {
        return thorApi.setPaymentPwd(url("setPaymentPwd.do"), params, callback);
    }
}
