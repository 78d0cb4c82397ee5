/*
 * Keeps one process-wide routing value for WeChat pay answers in a singleton. The field is
 * volatile, so a value written on one thread is seen by a later read on another.
 */
package com.fenvolin.payment.api;

/**
 * Where a WeChat pay answer goes: WxPayEntryActivity broadcasts it to the SDK (PATH_SDK), the H5 page (PATH_H5) or the
 * mini program (PATH_MINI_APP), as the payment that is under way set.
 */
public class PayThirdPartHelper {

    public static final int PATH_SDK = 0;
    public static final int PATH_H5 = 1;
    public static final int PATH_MINI_APP = 2;

    private static final PayThirdPartHelper INSTANCE = new PayThirdPartHelper();

    /**
     * Starts at PATH_SDK. setWxPayPath stores any int without checking it against the three
     * constants.
     */
    private volatile int wxPayPath = PATH_SDK;

    public static PayThirdPartHelper getInstance() {
        return INSTANCE;
    }

    public int getWxPayPath() {
        return wxPayPath;
    }

    public void setWxPayPath(int wxPayPath) {
        this.wxPayPath = wxPayPath;
    }
}
