/*
 * Process-wide and mutable: readers see whatever value was written last.
 */
package com.fenvolin.payment.e;

/**
 * The app id that the host registered, kept in step by PayAPIImpl.
 */
public class PayConfig {

    public static String appId = "";
}
