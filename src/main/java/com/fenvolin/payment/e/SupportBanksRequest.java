/*
 * Calls PayThorApi.supportBanks with supportBanks.do under Protocol.HOST and the constructor's
 * params. The GetSupportBanksBean answer reaches the callback, and the returned Cancellable can
 * abandon the call.
 */
package com.fenvolin.payment.e;

import com.fenvolin.payment.model.GetSupportBanksBean;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class SupportBanksRequest extends PayRequest {

    public SupportBanksRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<GetSupportBanksBean> callback) {
        return thorApi.supportBanks(url("supportBanks.do"), params, callback);
    }
}
