/*
 * Sends a checkOldPwd request: execute passes the stored params with url("checkOldPwd.do") to
 * PayThorApi.checkOldPwd, returns the Cancellable and delivers CheckOldPwdResultBean. Each call
 * reuses the constructor's map.
 */
package com.fenvolin.payment.e;

import com.fenvolin.payment.model.CheckOldPwdResultBean;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class CheckOldPwdRequest extends PayRequest {

    public CheckOldPwdRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<CheckOldPwdResultBean> callback) {
        return thorApi.checkOldPwd(url("checkOldPwd.do"), params, callback);
    }
}
