/*
 * Calls PayThorApi.payByFreePassword with payByFreePassword.do under Protocol.HOST and the
 * constructor's params. The PaySubmitBean answer reaches the callback, and the Cancellable from
 * execute can abandon the call.
 */
package com.fenvolin.payment.e;

import com.fenvolin.payment.model.PaySubmitBean;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class PayByFreePasswordRequest extends PayRequest {

    public PayByFreePasswordRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<PaySubmitBean> callback) {
        return thorApi.payByFreePassword(url("payByFreePassword.do"), params, callback);
    }
}
