/*
 * Sends a bind-card request: the constructor hands the api and field map to PayRequest. execute
 * passes them with url("bindCard.do") to PayThorApi.bindCard, returns its Cancellable and delivers
 * BindCardResultModel.
 */
package com.fenvolin.payment.e;

import com.fenvolin.payment.model.BindCardResultModel;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class BindCardRequest extends PayRequest {

    public BindCardRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<BindCardResultModel> callback) {
        return thorApi.bindCard(url("bindCard.do"), params, callback);
    }
}
