/*
 * Runs the SDK's one-time set-up, a single log line, guarded by a static flag.
 */
package com.fenvolin.payment.util;

import com.fenvolin.lib.log.LoggerFactory;

/**
 * Process-wide set-up that the SDK's screens need, done once however many screens open.
 */
public class AppInitializer {

    private static boolean initialized;

    /**
     * synchronized, so concurrent first calls can't both see the flag unset.
     */
    public static synchronized void init() {
        if (!initialized) {
            initialized = true;
            LoggerFactory.getDefaultLogger().i("pay sdk initialized");
        }
    }
}
