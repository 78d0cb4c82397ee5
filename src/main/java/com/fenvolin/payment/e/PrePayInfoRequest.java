/*
 * Calls PayThorApi.prePayInfo with prePayInfo.do under Protocol.HOST and the constructor's params.
 * The PrePayInfo answer reaches the callback, and the returned Cancellable can abandon the call.
 */
package com.fenvolin.payment.e;

import com.fenvolin.payment.model.PrePayInfo;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class PrePayInfoRequest extends PayRequest {

    public PrePayInfoRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<PrePayInfo> callback) {
        return thorApi.prePayInfo(url("prePayInfo.do"), params, callback);
    }
}
