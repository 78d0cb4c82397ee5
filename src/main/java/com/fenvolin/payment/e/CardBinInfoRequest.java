/*
 * Looks up card BIN data: execute passes the stored params to PayThorApi.cardBinInfo at
 * url("cardBinInfo.do"), returns the Cancellable and delivers CardBinInfoModel. Each call uses the
 * constructor's map unchanged.
 */
package com.fenvolin.payment.e;

import com.fenvolin.payment.model.CardBinInfoModel;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class CardBinInfoRequest extends PayRequest {

    public CardBinInfoRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<CardBinInfoModel> callback) {
        return thorApi.cardBinInfo(url("cardBinInfo.do"), params, callback);
    }
}
