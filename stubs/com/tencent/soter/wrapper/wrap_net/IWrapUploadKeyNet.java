/*
 * Stand-in of the fingerprint framework (a device service): the app's side that uploads a public key (Base64, X.509) with its signature to the app's server.
 */
package com.tencent.soter.wrapper.wrap_net;

public interface IWrapUploadKeyNet {

    void upload(String publicKey, String signature, UploadCallback callback);

    interface UploadCallback {
        void onResult(boolean uploaded);
    }
}
