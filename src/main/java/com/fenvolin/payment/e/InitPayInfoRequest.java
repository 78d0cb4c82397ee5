/*
 * Sends an initPayInfo request: execute passes the stored params with url("initPayInfo.do") to
 * PayThorApi.initPayInfo, returns the Cancellable and delivers InitPayInfo. Each call reuses the
 * constructor's map.
 */
package com.fenvolin.payment.e;

import com.fenvolin.payment.model.InitPayInfo;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class InitPayInfoRequest extends PayRequest {

    public InitPayInfoRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<InitPayInfo> callback) {
        return thorApi.initPayInfo(url("initPayInfo.do"), params, callback);
    }
}
