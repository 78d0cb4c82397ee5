/*
 * Replacement of the privacy-compliance proxy library: hands a permission request on to the Fragment.
 */
package com.yl.lib.privacy_proxy;

import androidx.fragment.app.Fragment;

public class PrivacyPermissionProxy {

    public static class Proxy {

        public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
            fragment.requestPermissions(permissions, requestCode);
        }
    }
}
