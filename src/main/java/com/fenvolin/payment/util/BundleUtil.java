/*
 * A null bundle, like a missing key, yields null.
 */
package com.fenvolin.payment.util;

import android.os.Bundle;

/**
 * Reads extras from a bundle that may be null.
 */
public class BundleUtil {

    public static String getString(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }
}
