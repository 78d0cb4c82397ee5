/*
 * Base for the framework's key upload steps. upload logs the subclass and its context, calls the
 * subclass's send with the key and signature, and folds the asynchronous reply into the
 * framework's boolean callback. Subclasses only choose the endpoint, and the protected fields are
 * what they pass along.
 */
package com.fenvolin.payment.soter;

import com.fenvolin.lib.log.LoggerFactory;
import com.fenvolin.payment.api.IPayAPI;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.tencent.soter.wrapper.wrap_net.IWrapUploadKeyNet;

/**
 * One of the fingerprint framework's key upload steps, sent to the cashier server for the buyer; uploaded means the server
 * answered code 0 and true.
 */
abstract class KeyUploadNet implements IWrapUploadKeyNet {

    protected final IPayAPI payAPI;
    protected final String buyerId;
    protected final String uss;
    protected final int bioType;
    /**
     * cuid and scene are used only in the log line.
     */
    private final String cuid;
    private final String scene;

    KeyUploadNet(IPayAPI payAPI, String buyerId, String uss, String cuid, int bioType, String scene) {
        this.payAPI = payAPI;
        this.buyerId = buyerId;
        this.uss = uss;
        this.cuid = cuid;
        this.bioType = bioType;
        this.scene = scene;
    }

    protected abstract Cancellable send(String publicKey, String signature, ThorCallback<Boolean> callback);

    @Override
    public void upload(String publicKey, String signature, final UploadCallback callback) {
        LoggerFactory.getDefaultLogger().d(getClass().getSimpleName() + " scene " + scene + " cuid " + cuid);
        send(publicKey, signature, new ThorCallback<Boolean>() {
            @Override
            public void onSuccess(ThorStatus status, Boolean result) {
                // A null or false body, or any non-zero status, counts as not uploaded; for
                // example, code 0 with false gives false.
                callback.onResult(status.getCode() == 0 && Boolean.TRUE.equals(result));
            }

            @Override
            public void onFailure(ThorException error) {
                // A transport failure is reported as false and never thrown to the framework.
                callback.onResult(false);
            }
        });
    }
}
