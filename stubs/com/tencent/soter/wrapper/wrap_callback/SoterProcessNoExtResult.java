/*
 * Stand-in of the fingerprint framework (a device service): the outcome of a process that carries no data (init).
 */
package com.tencent.soter.wrapper.wrap_callback;

public class SoterProcessNoExtResult extends SoterProcessResultBase<Object> {

    public SoterProcessNoExtResult(int errCode, String errMsg) {
        super(errCode, errMsg, null);
    }
}
