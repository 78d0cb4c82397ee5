/*
 * Fetches a challenge factor: execute hands the stored params and url("challengeFactor.do") to
 * PayThorApi.challengeFactor and returns its Cancellable. The result is a plain String, not a
 * model.
 */
package com.fenvolin.payment.e;

import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class ChallengeFactorRequest extends PayRequest {

    public ChallengeFactorRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<String> callback) {
        return thorApi.challengeFactor(url("challengeFactor.do"), params, callback);
    }
}
