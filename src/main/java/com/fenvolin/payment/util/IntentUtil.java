/*
 * Builds explicit intents for the SDK's own screens.
 */
package com.fenvolin.payment.util;

import android.content.Context;
import android.content.Intent;

/**
 * Intents for the SDK's screens.
 */
public class IntentUtil {

    /**
     * An intent for the screen, carrying the action its callers know it by.
     */
    public static Intent createIntent(Context context, String action, Class<?> screen) {
        // setClass makes the intent explicit, so the action doesn't pick the target; the screen
        // can still read the action through getAction.
        return new Intent(action).setClass(context, screen);
    }
}
