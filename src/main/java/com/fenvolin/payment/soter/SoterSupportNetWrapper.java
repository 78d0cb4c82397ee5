/*
 * Answers the framework's support query from the local app id alone, without any network call.
 */
package com.fenvolin.payment.soter;

import com.fenvolin.payment.api.IPayAPI;
import com.tencent.soter.wrapper.wrap_net.IWrapGetSupportNet;

/**
 * Tells the fingerprint framework whether the cashier server takes fingerprint payment: it does for every app that has
 * registered its app id.
 */
public class SoterSupportNetWrapper implements IWrapGetSupportNet {

    private final IPayAPI payAPI;

    public SoterSupportNetWrapper(IPayAPI payAPI) {
        this.payAPI = payAPI;
    }

    @Override
    public boolean isSupport() {
        // The null check short-circuits, so isEmpty runs only on a non-null id; each check is a
        // fresh read of getAPPId.
        return payAPI.getAPPId() != null && !payAPI.getAPPId().isEmpty();
    }
}
