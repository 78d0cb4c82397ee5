/*
 * Forwards H5 cashier events to EventTracker and tags outcomes by suffix: trackSuccess logs
 * event.success at info level, and trackFailure logs event.failure at error level, for example
 * pay.failure.
 */
package com.fenvolin.payment.util;

/**
 * The H5 cashier's statistics events, written through EventTracker.
 */
public class StatisticsUtil {

    public static void trackEvent(String event, Object... keysAndValues) {
        EventTracker.track(event, keysAndValues);
    }

    public static void trackSuccess(String event, Object... keysAndValues) {
        EventTracker.track(event + ".success", keysAndValues);
    }

    public static void trackFailure(String event, Object... keysAndValues) {
        EventTracker.trackError(event + ".failure", keysAndValues);
    }
}
