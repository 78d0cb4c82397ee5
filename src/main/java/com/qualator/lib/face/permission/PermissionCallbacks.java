/*
 * Declares the callback that receives one granted-or-denied answer for each permission request.
 */
package com.qualator.lib.face.permission;

public interface PermissionCallbacks {

    interface PermissionListener {

        void onResult(boolean granted);

    }
}
