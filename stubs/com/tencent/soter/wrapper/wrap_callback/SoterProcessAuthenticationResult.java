/*
 * Stand-in of the fingerprint framework (a device service): the outcome of an authentication: the signature on success.
 */
package com.tencent.soter.wrapper.wrap_callback;

import com.tencent.soter.core.model.SoterSignatureResult;

public class SoterProcessAuthenticationResult extends SoterProcessResultBase<SoterSignatureResult> {

    public SoterProcessAuthenticationResult(int errCode, String errMsg, SoterSignatureResult extData) {
        super(errCode, errMsg, extData);
    }
}
