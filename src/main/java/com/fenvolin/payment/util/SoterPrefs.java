/*
 * Stores one boolean flag in its own preferences file. isInitialized stays false until
 * setInitialized(context, true) has run on this install.
 */
package com.fenvolin.payment.util;

import android.content.Context;

/**
 * Whether the fingerprint framework has been set up once on this install.
 */
public class SoterPrefs {

    private static final String PREFS = "pay_soter";
    private static final String KEY_INITIALIZED = "initialized";

    public static boolean isInitialized(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_INITIALIZED, false);
    }

    public static void setInitialized(Context context, boolean initialized) {
        // apply() writes in the background; a read right after still sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_INITIALIZED, initialized).apply();
    }
}
