/*
 * Plugs the auth-key step into KeyUploadNet the same way AuthKeyPreparer plugs in the ASK step;
 * only the endpoint differs.
 */
package com.fenvolin.payment.soter;

import com.fenvolin.payment.api.IPayAPI;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;

/**
 * Uploads the payment auth key, signed by the ASK, through payAPI.uploadAuthKey.
 */
public class AuthKeyRequest extends KeyUploadNet {

    public AuthKeyRequest(IPayAPI payAPI, String buyerId, String uss, String cuid, int bioType, String scene) {
        super(payAPI, buyerId, uss, cuid, bioType, scene);
    }

    @Override
    protected Cancellable send(String publicKey, String signature, ThorCallback<Boolean> callback) {
        // The app id is read from payAPI at each send, not when this object is built.
        return payAPI.uploadAuthKey(buyerId, uss, payAPI.getAPPId(), publicKey, signature, bioType, callback);
    }
}
