/*
 * Calls PayThorApi.sendSmsCode with sendSmsCode.do under Protocol.HOST and the constructor's
 * params. The SendSmsCodeBean answer goes to the callback, and the returned Cancellable can
 * abandon the call.
 */
package com.fenvolin.payment.e;

import com.fenvolin.payment.model.SendSmsCodeBean;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class SendSmsCodeRequest extends PayRequest {

    public SendSmsCodeRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<SendSmsCodeBean> callback) {
        return thorApi.sendSmsCode(url("sendSmsCode.do"), params, callback);
    }
}
