/*
 * Runs an ID card capture for the JS bridge. handle stores the request's callback and options in
 * instance fields, writes capture settings into Configuration and asks for camera permission. It
 * then makes sure a card-quality license is cached, fetching one over the network on a worker
 * thread if needed, before launching IDCardDetectActivity for a result. onActivityResult saves the
 * captured image to the cache directory and uploads it, and every path ends in handleResult, which
 * builds the JSON response on the main thread. Because the callback and options live in fields, a
 * second handle call before the first finishes replaces the callback that the first result goes
 * to.
 */
package com.qualator.lib.face;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.fenvolin.lib.log.Logger;
import com.fenvolin.lib.log.LoggerFactory;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.ocr.activity.IDCardDetectActivity;
import com.megvii.ocr.utils.Configuration;
import com.qualator.lib.face.permission.PermissionCallbacks;
import com.qualator.lib.face.permission.PermissionRequester;
import com.qualator.lib.wdjsbridge.interfaces.IActivityPlugin;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.plugin.AbsPlugin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OCRPlugin extends AbsPlugin implements IActivityPlugin {

    private static final String KEY_SERVICE = "service";
    private static final String KEY_MEG_OCR = "UNISDKMegIDCardQualityService";
    /**
     * Created fresh in each startGetLicense call and read again by getLicense on the worker
     * thread.
     */
    private IDCardQualityLicenseManager mIdCardLicenseManager;
    /**
     * Request code that ties the launched capture activity to the branch in onActivityResult.
     */
    private static final int INTO_IDCARDSCAN_PAGE = 100;
    private FragmentActivity activity;
    private static Logger logger = LoggerFactory.getDefaultLogger();
    private ICallback callback;
    private String id;
    private String scope;
    private String scene;
    private String idCardSide;
    /**
     * Assigned only when a request carries vimgScope, so a value from an earlier request stays in
     * force for later requests that omit it; when it is empty, the upload uses "calicenter".
     */
    private String vimgScope;

    public OCRPlugin(Context context, FragmentActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public List<String> identifiers() {
        List<String> keys = new ArrayList<>();
        keys.add(KEY_MEG_OCR);
        return keys;
    }

    @Override
    public void handle(String identifier, JSONObject params, ICallback callback) {
        logger.d("identifier:" + identifier + " param:" + params);
        this.callback = callback;
        if (KEY_MEG_OCR.equals(identifier)) {
            id = params.optString("id");
            scope = params.optString("scope");
            scene = params.optString("scene");
            idCardSide = params.optString("idCardSide");
            // Any value other than exactly "back", including a missing key, selects card type 1.
            if ("back".equals(idCardSide)) {
                Configuration.setCardType(activity, 2);
            } else {
                Configuration.setCardType(activity, 1);
            }
            // Each optional setting below is written only when its key is present, so an absent
            // key leaves Configuration untouched by this call; the doubles are narrowed to float.
            if (params.has("vimgScope")) {
                vimgScope = params.optString("vimgScope");
            }

            if (params.has("inIDCard")) {
                double inIDCard = params.optDouble("inIDCard");
                Configuration.setInIDCard(activity, (float) inIDCard);
            }
            if (params.has("inBound")) {
                double inBound = params.optDouble("inBound");
                Configuration.setInBound(activity, (float) inBound);
            }
            if (params.has("inClear")) {
                double inClear = params.optDouble("inClear");
                Configuration.setInClear(activity, (float) inClear);
            }
            if (params.has("isIgnoreHighlight")) {
                boolean isIgnoreHighlight = params.optBoolean("isIgnoreHighlight");
                Configuration.setIsIgnoreHighlight(activity, isIgnoreHighlight);
            }
            if (params.has("isIgnoreShadow")) {
                boolean isIgnoreShadow = params.optBoolean("isIgnoreShadow");
                Configuration.setIsIgnoreShadow(activity, isIgnoreShadow);
            }
            String[] permissions =
                    {Manifest.permission.CAMERA};
            PermissionRequester.of(activity).requestPermissions(permissions, new PermissionCallbacks.PermissionListener() {
                @Override
                public void onResult(boolean result) {
                    startGetLicense();
                }
            });

        }
    }


    /**
     * A positive checkCachedLicense value counts as a usable cached license and launches capture
     * directly on the calling thread. Zero, a negative value, or a throw from the check leaves
     * time at 0 and takes the network path.
     */
    public void startGetLicense() {
        mIdCardLicenseManager = new IDCardQualityLicenseManager(activity);
        long time = 0;
        try {
            time = mIdCardLicenseManager.checkCachedLicense();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (time > 0) {
            Intent intent = new Intent(activity, IDCardDetectActivity.class);
            activity.startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);
        } else {
            // Network licensing runs off the main thread; any Throwable from it is reported as
            // code 5000 instead of escaping the thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getLicense();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        handleResult(5000, "联网授权失败", null);
                    }
                }
            }).start();
        }

    }

    /**
     * 联网授权
     */
    private void getLicense() {
        // 联网授权代码  获取相应权限
        Manager manager = new Manager(activity, true);
        manager.registerLicenseManager(mIdCardLicenseManager);
        final String uuid = Configuration.getUUID(activity);

        manager.takeLicenseFromNetwork(mIdCardLicenseManager.getContext(uuid));
        // The cache is checked again after the network request, and only a positive value counts
        // as success, so a request that returns without storing a license still ends in code 5000.
        if (mIdCardLicenseManager.checkCachedLicense() > 0) {
            // getLicense runs on the worker thread, so the activity launch is moved to the UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, IDCardDetectActivity.class);
                    activity.startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);
                }
            });
        } else {
            handleResult(5000, "联网授权失败", null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.i("onActivityResult " + resultCode + " " + data);
        // Other request codes, and result codes other than OK and CANCELED, produce no callback.
        if (requestCode == INTO_IDCARDSCAN_PAGE) {
            if (resultCode == Activity.RESULT_OK) {
                byte[] bestImage = data.getByteArrayExtra("idcardimg_bitmap");
                try {
                    // A missing image extra gives null bytes, which makes writeBytesToFile throw;
                    // that case lands in the catch below and is reported as code 5000.
                    File file = writeBytesToFile(bestImage);
                    UploadAgent.uploadImagePrivately(activity, TextUtils.isEmpty(vimgScope) ? "calicenter" : vimgScope, file, new UploadAgent.Callback<String>() {
                        @Override
                        public void onSuccess(String s, Map<String, String> header) {
                            // On upload success the code is 0, and the string returned by the
                            // upload becomes imgPrivacyUrl.
                            handleResult(0, "成功", s);
                        }

                        @Override
                        public void onError(int code, String reason) {
                            logger.e("upload error code:" + code + " message:" + reason);
                            handleResult(code, reason, null);
                        }
                    }, new UploadAgent.Progress() {
                        @Override
                        public void onProgress(long byteDown, long byteTotal, float percentage) {
                            logger.i("upload percent:" + percentage);
                        }
                    });
                } catch (Exception e) {
                    logger.e("写入照片文件失败");
                    handleResult(5000, "系统错误", null);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    // A cancel that carries no code extra is reported with code 0.
                    int code = data.getIntExtra("code", 0);
                    String message = data.getStringExtra("message");
                    handleResult(code, message, null);
                } else {
                    handleResult(5000, "系统错误", null);
                }
            }
        }
    }


    /**
     * Copies the bytes to <cache dir>/<current millis>.jpg in 1 KB chunks and returns that file;
     * two calls in the same millisecond write to the same path.
     */
    public File writeBytesToFile(byte[] bytes) throws IOException {
        String streamPath = activity.getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
        InputStream input = new ByteArrayInputStream(bytes);
        OutputStream output = new FileOutputStream(streamPath);
        byte[] buffer = new byte[1024];
        int size;
        try {
            while ((size = input.read(buffer)) != -1) {
                output.write(buffer, 0, size);
            }
        } finally {
            input.close();
            output.close();
        }
        return new File(streamPath);
    }

    /**
     * Every outcome goes to callback.onSuccess with its code in the JSON. The post to the main
     * looper means the bridge is always called on the main thread, even from the licensing worker
     * thread, and a null imgPrivacyUrl leaves that key out of result.
     */
    private void handleResult(final int code, final String message, final String imgPrivacyUrl) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject response = new JSONObject();
                try {
                    response.put("code", code);
                    response.put("message", message);
                    JSONObject result = new JSONObject();
                    result.put("imgPrivacyUrl", imgPrivacyUrl);
                    response.put("result", result);
                    logger.i("face++ detect handle " + response.toString());
                    callback.onSuccess(response);
                } catch (Exception e) {
                    callback.onFail("系统错误");
                }
            }
        });
    }

    @Override
    public String module() {
        return KEY_SERVICE;
    }
}
