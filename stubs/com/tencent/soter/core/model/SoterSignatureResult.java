/*
 * Stand-in of the fingerprint framework (a device service): the signed json of an authentication, its signature (Base64) and the signature's salt length.
 */
package com.tencent.soter.core.model;

public class SoterSignatureResult {

    private final String jsonValue;
    private final String signature;
    private final int saltLen;

    public SoterSignatureResult(String jsonValue, String signature, int saltLen) {
        this.jsonValue = jsonValue;
        this.signature = signature;
        this.saltLen = saltLen;
    }

    public String getJsonValue() {
        return jsonValue;
    }

    public String getSignature() {
        return signature;
    }

    public int getSaltLen() {
        return saltLen;
    }
}
