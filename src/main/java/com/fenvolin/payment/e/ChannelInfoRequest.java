/*
 * Requests channel info: execute calls PayThorApi.channelInfo with url("channelInfo.do") and the
 * params given at construction, and returns the Cancellable. The callback gets a ChannelInfoModel.
 */
package com.fenvolin.payment.e;

import com.fenvolin.payment.model.ChannelInfoModel;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

public class ChannelInfoRequest extends PayRequest {

    public ChannelInfoRequest(PayThorApi thorApi, Map<String, Object> params) {
        super(thorApi, params);
    }

    public Cancellable execute(ThorCallback<ChannelInfoModel> callback) {
        return thorApi.channelInfo(url("channelInfo.do"), params, callback);
    }
}
