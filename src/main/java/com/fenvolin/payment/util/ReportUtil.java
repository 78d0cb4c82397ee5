/*
 * Turns a scene report into an error-level event named "report." plus the event, with scene,
 * userId and the values as its pairs.
 */
package com.fenvolin.payment.util;

import android.content.Context;

/**
 * Error reports for a scene, written through EventTracker.
 */
public class ReportUtil {

    public static void report(Context context, String userId, String event, String scene, String[] keysAndValues) {
        EventTracker.trackError("report." + event, "scene", scene, "userId", userId, "values", keysAndValues);
    }
}
