/*
 * Starts a liveness detection. Once camera and storage permission is granted, it copies a bundled
 * model asset to app-specific external storage and runs the SDK's pre-detection with that model
 * path. Only when pre-detection reports code 1000 does it start the real detection. Every outcome,
 * including permission denial and pre-detection failure, reaches the caller through one
 * FaceCallback call, and all codes except the denial code pass through DetectResult.from first.
 * The methods are static and keep no state of their own; the MegLiveManager singleton carries the
 * pre-detection setup into startDetect, so startDetect is only called from the pre-detection
 * finish.
 */
package com.qualator.lib.face;

import android.Manifest;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;
import com.megvii.meglive_sdk.manager.MegLiveManager;
import com.qualator.lib.face.permission.PermissionCallbacks;
import com.qualator.lib.face.permission.PermissionRequester;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Face {

    /**
     * Called once per startDetect call; data is null when permission is denied or pre-detection
     * fails.
     */
    public interface FaceCallback {
        void onDetectFinish(String token, int code, String message, String data);
    }

    public static void startDetect(final FragmentActivity activity, final String bizToken, final String orderNumber,
                                   String scope, String scene, String language, String networkHost, final FaceCallback callback) {
        // A null or empty language falls back to "en" and an empty host to a fixed default, so
        // callers may pass empty strings for both.
        if (TextUtils.isEmpty(language)) {
            language = "en";
        }
        // Copied into finals because the anonymous listener below captures them.
        final String finalLanguage = language;
        if (TextUtils.isEmpty(networkHost)) {
            networkHost = "https://api.megvii.com";
        }
        final String finalNetworkHost = networkHost;
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermission(activity, permissions, new PermissionCallbacks.PermissionListener() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    Log.e("face++tag", "preStartDetect orderNumber=" + orderNumber);
                    // The path is null if the directory cannot be made or the copy throws, and
                    // that null is handed to preDetect unchanged.
                    String livingFileDirs = saveAssets(activity, "faceidmodel.bin", "model");
                    PreCallback preCallback = new PreCallback() {
                        public void onPreStart() {
                        }

                        public void onPreFinish(String token, int code, String message) {
                            handleResult(token, code, message, callback);
                        }
                    };
                    MegLiveManager.getInstance().preDetect(activity, bizToken, finalLanguage, finalNetworkHost, livingFileDirs, preCallback);
                } else {
                    // Denial never touches the SDK and reports code 5000 with no data.
                    callback.onDetectFinish(bizToken, 5000, "未获得相机或存储权限", null);
                }
            }
        });
    }

    // 预检测结束，成功则开始检测
    private static void handleResult(String token, int errorCode, String message, final FaceCallback callback) {
        Log.e("face++tag", "face++tag onPreFinish errorCode=" + errorCode + " errorMessage=" + message);
        // 1000 is the only pre-detection code treated as success; any other code ends the flow
        // here without starting detection.
        if (errorCode != 1000) {
            DetectResult detectResult = DetectResult.from(errorCode, message);
            callback.onDetectFinish(token, detectResult.code, detectResult.message, null);
        } else {
            final DetectCallback detectCallback = new DetectCallback() {
                public void onDetectFinish(String token, int code, String message, String data) {
                    Log.e("face++tag", "face++tag onDetectFinish errorCode=" + code + " errorMessage=" + message);
                    DetectResult detectResult = DetectResult.from(code, message);
                    callback.onDetectFinish(token, detectResult.code, detectResult.message, data);
                }
            };
            MegLiveManager.getInstance().setVerticalDetectionType(0);
            Log.e("face++tag", "face++tag startDetect");
            MegLiveManager.getInstance().startDetect(detectCallback);
        }
    }

    private static void requestPermission(final FragmentActivity activity, String[] permissions, final PermissionCallbacks.PermissionListener callback) {
        PermissionRequester.of(activity).requestPermissions(permissions, callback);
    }

    /**
     * Copies asset fileName into <external files dir>/megvii/<path>/fileName in 1 KB chunks,
     * overwriting any earlier copy, and returns the copy's absolute path. It returns null when the
     * directory cannot be created or any step of the copy throws.
     */
    private static String saveAssets(Context context, String fileName, String path) {
        boolean success = false;
        InputStream is = null;
        FileOutputStream fos = null;
        // 取外部存储
        File dirExternalFiles = context.getExternalFilesDir("megvii");

        File dir = new File(dirExternalFiles, path);
        if (dir.exists()) success = true;
        else if (dir.mkdirs()) success = true;

        if (!success) return null;

        path = dir.getAbsolutePath() + File.separator + fileName;

        File file = new File(path);
        try {
            int byteCount;
            byte[] bytes = new byte[1024];
            AssetManager am = context.getAssets();
            fos = new FileOutputStream(file);
            is = am.open(fileName);

            while ((byteCount = is.read(bytes)) != -1) {
                fos.write(bytes, 0, byteCount);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases both streams on the success return and on the exception
            // path.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
