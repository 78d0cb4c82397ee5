/*
 * Entry point that attaches one tagged permission fragment to an activity, reusing it if it is
 * already present, and hands it each request with its listener.
 */
package com.qualator.lib.face.permission;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class PermissionRequester {


    private final FragmentActivity activity;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionRequester of(FragmentActivity context) {
        return new PermissionRequester(context);
    }

    /**
     * 请求权限
     *
     * @param permissions 要申请的权限
     * @param listener    回调
     */
    public void requestPermissions(String[] permissions, PermissionCallbacks.PermissionListener listener) {
        PermissionFragment permissionFragment = getOrCreateFragment(activity);
        permissionFragment.requestPermissionsWithCallback(permissions, listener);
    }


    /**
     * 获取或者创建PermissionFragment
     *
     * @param context Activity
     */
    private PermissionFragment getOrCreateFragment(FragmentActivity context) {
        PermissionFragment permissionFragment = findFragment(context);
        if (permissionFragment == null) {
            permissionFragment = PermissionFragment.newInstance();
            FragmentManager fragmentManager = context.getSupportFragmentManager();
            // Adding by tag without a view lets findFragment locate it later; allowing state loss
            // means adding after the activity saved its state does not throw.
            fragmentManager.beginTransaction().add(permissionFragment, "TAG_PERMISSION").commitAllowingStateLoss();
            // Runs the add now, so the fragment is attached before the request is sent and a
            // second call finds it instead of adding another.
            fragmentManager.executePendingTransactions();
        }
        return permissionFragment;
    }

    /**
     * 查找已创建的PermissionFragment
     *
     * @param context Activity
     */
    private PermissionFragment findFragment(FragmentActivity context) {
        // Must use the same tag as the add in getOrCreateFragment.
        return (PermissionFragment) context.getSupportFragmentManager().findFragmentByTag("TAG_PERMISSION");
    }
}
