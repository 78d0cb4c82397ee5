/*
 * Stand-in of the fingerprint framework (a device service): a process's outcome: errCode 0 is success.
 */
package com.tencent.soter.wrapper.wrap_callback;

public class SoterProcessResultBase<T> {

    public static final int ERR_OK = 0;

    public int errCode;
    public String errMsg;
    private final T extData;

    public SoterProcessResultBase(int errCode, String errMsg, T extData) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.extData = extData;
    }

    public boolean isSuccess() {
        return errCode == ERR_OK;
    }

    public T getExtData() {
        return extData;
    }
}
