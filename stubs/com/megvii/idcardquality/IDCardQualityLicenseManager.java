/*
 * Stand-in of the ID-card SDK's licence manager, a licence check: no licence is ever granted here.
 */
package com.megvii.idcardquality;

import android.content.Context;

public class IDCardQualityLicenseManager {

    public IDCardQualityLicenseManager(Context context) {
    }

    /** @return how long the cached licence is valid for; 0, none. */
    public long checkCachedLicense() {
        return 0;
    }

    /** The licence request for this device. */
    public String getContext(String uuid) {
        return uuid;
    }
}
