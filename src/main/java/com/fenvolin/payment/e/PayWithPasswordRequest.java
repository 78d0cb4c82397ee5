/*
 * Calls PayThorApi.payWithPassword with payWithPassword.do under Protocol.HOST and the
 * constructor's params. The PaySubmitBean answer goes to the callback, and the returned
 * Cancellable can abandon the call.
 */
package com.fenvolin.payment.e;

import com.fenvolin.payment.model.PaySubmitBean;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class PayWithPasswordRequest extends PayRequest {

    public PayWithPasswordRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<PaySubmitBean> callback) {
        return thorApi.payWithPassword(url("payWithPassword.do"), params, callback);
    }
}
