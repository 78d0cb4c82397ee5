/*
 * Sets the saved-state bundle's class loader to the activity's. Call it before reading any
 * Parcelable from that bundle.
 */
package com.fenvolin.payment.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * Lets a recreated screen read back the SDK's own Parcelables (cards, pay types): the saved state is read with the
 * SDK's class loader, which a host that loads the SDK as a plug-in doesn't give by itself.
 */
public class StateRestorer {

    public static void restore(Activity activity, Bundle savedInstanceState) {
        // A first launch passes null, which is skipped.
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(activity.getClassLoader());
        }
    }
}
