/*
 * Calls PayThorApi.submitCheckBankcardCode with submitCheckBankcardCode.do under Protocol.HOST and
 * the params given at construction. The CheckBankcardCodeResultModel answer reaches the callback,
 * and the returned Cancellable can stop the call.
 */
package com.fenvolin.payment.e;

import com.fenvolin.payment.model.CheckBankcardCodeResultModel;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class SubmitCheckBankcardCodeRequest extends PayRequest {

    public SubmitCheckBankcardCodeRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<CheckBankcardCodeResultModel> callback) {
        return thorApi.submitCheckBankcardCode(url("submitCheckBankcardCode.do"), params, callback);
    }
}
