/*
 * Stand-in of the fingerprint framework (a device service): asks the app's side whether its server takes fingerprint payment.
 */
package com.tencent.soter.wrapper.wrap_net;

public interface IWrapGetSupportNet {

    boolean isSupport();
}
