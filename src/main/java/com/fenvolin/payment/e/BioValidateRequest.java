/*
 * Sends a biometric validation: execute passes the stored params to PayThorApi.bioValidate at
 * url("bioValidate.do") and returns its Cancellable. A ValidateInfo reaches the callback, and
 * every call reuses the same params map.
 */
package com.fenvolin.payment.e;

import com.fenvolin.payment.model.ValidateInfo;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class BioValidateRequest extends PayRequest {

    public BioValidateRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<ValidateInfo> callback) {
        return thorApi.bioValidate(url("bioValidate.do"), params, callback);
    }
}
