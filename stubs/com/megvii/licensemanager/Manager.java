/*
 * Stand-in of the ID-card SDK's licence server client, a licence check: the licence server always refuses.
 */
package com.megvii.licensemanager;

import android.content.Context;

import com.megvii.idcardquality.IDCardQualityLicenseManager;

public class Manager {

    public Manager(Context context, boolean isCN) {
    }

    public void registerLicenseManager(IDCardQualityLicenseManager licenseManager) {
    }

    /** Asks for a licence; refused, so the licence manager stays without one. */
    public void takeLicenseFromNetwork(String licenseContext) {
    }
}
