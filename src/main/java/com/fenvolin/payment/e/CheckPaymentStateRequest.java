/*
 * Queries a payment's state: execute passes the stored params to PayThorApi.checkPaymentState at
 * url("checkPaymentState.do") and returns its Cancellable. The callback gets PayResultModel, a
 * type from the request package rather than the model package.
 */
package com.fenvolin.payment.e;

import com.fenvolin.payment.request.PayResultModel;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class CheckPaymentStateRequest extends PayRequest {

    public CheckPaymentStateRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<PayResultModel> callback) {
        return thorApi.checkPaymentState(url("checkPaymentState.do"), params, callback);
    }
}
