/*
 * Serves the fingerprint framework's request for a challenge. It asks payAPI.getChallengeFactor
 * for the buyer's challenge and hands the string, or null, back through the framework's callback.
 * The callback runs whenever the network call answers, so the owning activity is checked at that
 * moment.
 */
package com.fenvolin.payment.soter;

import android.app.Activity;

import com.fenvolin.lib.log.LoggerFactory;
import com.fenvolin.payment.api.IPayAPI;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.tencent.soter.wrapper.wrap_net.IWrapGetChallengeStr;

/**
 * Gets the challenge that a fingerprint signature is made over, from the cashier server (payAPI.getChallengeFactor).
 */
public class AuthenticateTask implements IWrapGetChallengeStr {

    private static final int BIO_TYPE_FINGERPRINT = 1;

    private final Activity activity;
    private final IPayAPI payAPI;
    private final String buyerId;
    private final String uss;
    private final String cuid;
    private final String scene;

    public AuthenticateTask(Activity activity, IPayAPI payAPI, String buyerId, String uss, String cuid, String scene) {
        this.activity = activity;
        this.payAPI = payAPI;
        this.buyerId = buyerId;
        this.uss = uss;
        this.cuid = cuid;
        this.scene = scene;
    }

    @Override
    public void getChallenge(final ChallengeCallback callback) {
        LoggerFactory.getDefaultLogger().d("AuthenticateTask scene " + scene + " cuid " + cuid);
        // bioType is always BIO_TYPE_FINGERPRINT here; cuid and scene go only to the log line
        // above.
        payAPI.getChallengeFactor(buyerId, uss, BIO_TYPE_FINGERPRINT, "soter", new ThorCallback<String>() {
            @Override
            public void onSuccess(ThorStatus status, String result) {
                // The challenge passes only with status code 0 while the activity is still alive;
                // otherwise, as on failure, the framework gets null. For example, code 0 arriving
                // after the screen began finishing yields null.
                callback.onResult(status.getCode() == 0 && !activity.isFinishing() ? result : null);
            }

            @Override
            public void onFailure(ThorException error) {
                callback.onResult(null);
            }
        });
    }
}
