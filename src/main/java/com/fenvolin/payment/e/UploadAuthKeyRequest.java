/*
 * Calls PayThorApi.uploadAuthKey with uploadAuthKey.do under Protocol.HOST and the constructor's
 * params. A Boolean result reaches the callback, and the returned Cancellable can abandon the
 * call.
 */
package com.fenvolin.payment.e;

import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class UploadAuthKeyRequest extends PayRequest {

    public UploadAuthKeyRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<Boolean> callback) {
        return thorApi.uploadAuthKey(url("uploadAuthKey.do"), params, callback);
    }
}
