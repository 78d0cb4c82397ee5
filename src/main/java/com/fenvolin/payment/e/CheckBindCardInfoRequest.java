/*
 * Sends a checkBindCardInfo request: execute passes the stored params with
 * url("checkBindCardInfo.do") to PayThorApi.checkBindCardInfo and returns its Cancellable. It
 * delivers SmsResult, the same type CheckUserSmsRequest delivers.
 */
package com.fenvolin.payment.e;

import com.fenvolin.payment.model.SmsResult;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class CheckBindCardInfoRequest extends PayRequest {

    public CheckBindCardInfoRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<SmsResult> callback) {
        return thorApi.checkBindCardInfo(url("checkBindCardInfo.do"), params, callback);
    }
}
