/*
 * Calls PayThorApi.rejectBiometrics with rejectBiometrics.do under Protocol.HOST and the
 * constructor's params. The callback is typed Void, so only the status carries meaning. The
 * returned Cancellable can stop the call.
 */
package com.fenvolin.payment.e;

import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class RejectBiometricsRequest extends PayRequest {

    public RejectBiometricsRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<Void> callback) {
        return thorApi.rejectBiometrics(url("rejectBiometrics.do"), params, callback);
    }
}
