/*
 * Calls PayThorApi.popupInfo with popupInfo.do under Protocol.HOST and the constructor's params.
 * The PopupInfo answer reaches the callback, and the Cancellable from execute can stop the call.
 */
package com.fenvolin.payment.e;

import com.fenvolin.payment.model.PopupInfo;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class PopupInfoRequest extends PayRequest {

    public PopupInfoRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<PopupInfo> callback) {
        return thorApi.popupInfo(url("popupInfo.do"), params, callback);
    }
}
