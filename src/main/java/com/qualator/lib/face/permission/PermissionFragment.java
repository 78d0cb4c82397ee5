/*
 * Headless fragment that runs permission requests and sends each result back to the listener that
 * asked for it. Each request stores its listener under a fresh random code. When a result arrives,
 * that code finds and removes the listener, which gets true only if every permission was granted.
 */
package com.qualator.lib.face.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yl.lib.privacy_proxy.PrivacyPermissionProxy;

import java.util.Random;

public class PermissionFragment extends Fragment {

    private FragmentActivity activity;

    /**
     * Listeners waiting for a result, keyed by request code; each entry is removed when its result
     * arrives.
     */
    private SparseArray<PermissionCallbacks.PermissionListener> pendingCallbacks = new SparseArray<>();

    private Random random = new Random();

    public static PermissionFragment newInstance() {
        PermissionFragment permissionFragment = new PermissionFragment();
        return permissionFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes so pending listeners are not lost when the
        // activity is recreated.
        setRetainInstance(true);
        activity = getActivity();
    }

    /**
     * 生成请求码，范围在0~65534，
     * 最多尝试10次
     */
    private int generateRequestCode() {
        int requestCode;
        int tryCount = 0;
        // Draws 0 to 65534 and draws again while the code is still pending, stopping after ten
        // draws.
        do {
            requestCode = random.nextInt(65535);
            tryCount++;
        } while (pendingCallbacks.indexOfKey(requestCode) >= 0 && tryCount < 10);
        return requestCode;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallbacks.PermissionListener permissionListener = pendingCallbacks.get(requestCode);
        // Removed before the null check so a result reaches its listener at most once.
        pendingCallbacks.remove(requestCode);
        if (permissionListener == null) return;
        // 结果为空（请求被取消）时视为未授权
        boolean allGranted = false;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
            allGranted = true;
        }
        if (allGranted) {
            permissionListener.onResult(true);
        }else{
            permissionListener.onResult(false);
        }
    }


    /**
     * 请求权限
     */
    public void requestPermissionsWithCallback(String[] permissions, PermissionCallbacks.PermissionListener listener) {
        int requestCode = generateRequestCode();
        pendingCallbacks.put(requestCode, listener);
        PrivacyPermissionProxy.Proxy.requestPermissions(this, permissions, requestCode);
    }
}
