/*
 * Calls PayThorApi.payTypeList with payTypeList.do under Protocol.HOST and the constructor's
 * params. The server's PayTypeListBean goes to the callback, and the returned Cancellable can stop
 * the call.
 */
package com.fenvolin.payment.e;

import com.fenvolin.payment.model.PayTypeListBean;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class PayTypeListRequest extends PayRequest {

    public PayTypeListRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<PayTypeListBean> callback) {
        return thorApi.payTypeList(url("payTypeList.do"), params, callback);
    }
}
