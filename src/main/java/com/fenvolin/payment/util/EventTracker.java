/*
 * Writes the same event line at two log levels: info for track, error for trackError.
 */
package com.fenvolin.payment.util;

import com.fenvolin.lib.log.LoggerFactory;

import java.util.Arrays;

/**
 * Payment events, written to the log as the event name and its key/value pairs.
 */
public class EventTracker {

    public static void track(String event, Object... keysAndValues) {
        // For example, track("pay", "amount", 5) logs event pay [amount, 5], and no arguments log
        // [].
        LoggerFactory.getDefaultLogger().i("event " + event + " " + Arrays.toString(keysAndValues));
    }

    public static void trackError(String event, Object... keysAndValues) {
        LoggerFactory.getDefaultLogger().e("event " + event + " " + Arrays.toString(keysAndValues));
    }
}
