/*
 * Calls PayThorApi.userBankList with userBankList.do under Protocol.HOST and the constructor's
 * params. The GetUserBankListBean answer reaches the callback, and the returned Cancellable can
 * abandon the call.
 */
package com.fenvolin.payment.e;

import com.fenvolin.payment.model.GetUserBankListBean;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class UserBankListRequest extends PayRequest {

    public UserBankListRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<GetUserBankListBean> callback) {
        return thorApi.userBankList(url("userBankList.do"), params, callback);
    }
}
