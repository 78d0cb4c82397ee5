/*
 * Stand-in of the fingerprint framework (a device service): the outcome of preparing the keys.
 */
package com.tencent.soter.wrapper.wrap_callback;

public class SoterProcessKeyPreparationResult extends SoterProcessResultBase<Object> {

    public SoterProcessKeyPreparationResult(int errCode, String errMsg) {
        super(errCode, errMsg, null);
    }
}
