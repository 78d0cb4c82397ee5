/*
 * Stand-in of the fingerprint framework (a device service): this device has a software key store, so it supports fingerprint payment once the app's server does.
 */
package com.tencent.soter.wrapper;

import android.content.Context;

import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessNoExtResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessResultBase;
import com.tencent.soter.wrapper.wrap_task.InitializeParam;

public class SoterWrapperApi {

    public static final int ERR_NOT_SUPPORT = 2;

    private static volatile boolean supported;

    public static void init(Context context, SoterProcessCallback<SoterProcessNoExtResult> callback, InitializeParam param) {
        supported = param.getGetSupportNetWrapper() != null && param.getGetSupportNetWrapper().isSupport();
        if (param.getSoterLogger() != null) {
            param.getSoterLogger().i("Soter", "init: support %s", supported);
        }
        callback.onResult(supported ? new SoterProcessNoExtResult(SoterProcessResultBase.ERR_OK, "ok")
                : new SoterProcessNoExtResult(ERR_NOT_SUPPORT, "not support"));
    }

    public static boolean isSupportSoter() {
        return supported;
    }
}
