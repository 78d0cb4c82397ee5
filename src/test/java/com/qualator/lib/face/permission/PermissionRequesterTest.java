package com.qualator.lib.face.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

    private final List<Boolean> answers = new ArrayList<>();

    private void requestAndAnswer(FragmentActivity activity, int... grantResults) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
        PermissionRequester.of(activity).requestPermissions(permissions, answers::add);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grantResults);
    }

    @Test
    public void grantedOnlyWhenEveryPermissionIsGranted() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;

        requestAndAnswer(activity, granted, granted);
        requestAndAnswer(activity, granted, denied);
        requestAndAnswer(activity);

        assertEquals(List.of(true, false, false), answers);
    }
}
