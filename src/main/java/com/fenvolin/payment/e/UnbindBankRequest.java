/*
 * Calls PayThorApi.unbindBank with unbindBank.do under Protocol.HOST and the constructor's params.
 * A Boolean result reaches the callback, and the returned Cancellable can stop the call.
 */
package com.fenvolin.payment.e;

import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class UnbindBankRequest extends PayRequest {

    public UnbindBankRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<Boolean> callback) {
        return thorApi.unbindBank(url("unbindBank.do"), params, callback);
    }
}
