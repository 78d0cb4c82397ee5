/*
 * Checks that PermissionRequester answers true only when every requested permission is granted.
 * The request goes out as an activity started for result, and the test answers it with a result
 * intent listing permissions and grant codes. That closes each request before the next one starts
 * on the same activity.
 */
package com.qualator.lib.face.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

    private final List<Boolean> answers = new ArrayList<>();

    /** Requests, then answers through the platform's permission screen result, which closes the request. */
    private void requestAndAnswer(FragmentActivity activity, int... grantResults) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
        // answers::add receives one Boolean per request.
        PermissionRequester.of(activity).requestPermissions(permissions, answers::add);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // With no grant codes, the names are sent empty too, so the two arrays always have the
        // same length.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, grantResults.length == 0 ? new String[0] : permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grantResults));
    }

    @Test
    public void grantedOnlyWhenEveryPermissionIsGranted() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;

        requestAndAnswer(activity, granted, denied);
        requestAndAnswer(activity, granted, granted);
        requestAndAnswer(activity);

        // One answer per request, in order: a mixed result gives false, all granted gives true,
        // and an empty answer gives false.
        assertEquals(List.of(false, true, false), answers);
    }
}
