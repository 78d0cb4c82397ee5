/*
 * Sends a disableBiometrics request: execute passes the stored params to
 * PayThorApi.disableBiometrics at url("disableBiometrics.do") and returns the Cancellable. The
 * callback gets a bare Boolean.
 */
package com.fenvolin.payment.e;

import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class DisableBiometricsRequest extends PayRequest {

    public DisableBiometricsRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<Boolean> callback) {
        return thorApi.disableBiometrics(url("disableBiometrics.do"), params, callback);
    }
}
