/*
 * Exposes face liveness detection to the JS bridge under one identifier. handle reads the request
 * fields from the JSON parameters, passes them to Face.startDetect, and turns the single
 * FaceCallback result into a JSON response on the main thread. Detection success and detection
 * failure both go through onSuccess, with the outcome in the code field; onFail is used only when
 * the response JSON cannot be built.
 */
package com.qualator.lib.face;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.fenvolin.lib.log.Logger;
import com.fenvolin.lib.log.LoggerFactory;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;
import com.qualator.lib.wdjsbridge.plugin.AbsPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FacePlugin extends AbsPlugin implements IPlugin {

    private static final String KEY_SERVICE = "service";
    private static final String KEY_MEG_LIVE = "UNISDKMegLiveStillService";
    private static Logger logger = LoggerFactory.getDefaultLogger();
    private FragmentActivity fragmentActivity;

    public FacePlugin(Context context, FragmentActivity activity) {
        super(context);
        this.fragmentActivity = activity;
    }

    @Override
    public List<String> identifiers() {
        List<String> keys = new ArrayList<>();
        keys.add(KEY_MEG_LIVE);
        return keys;
    }

    @Override
    public void handle(String identifier, JSONObject params, final ICallback callback) {
        // Other identifiers are ignored, and the callback is never invoked for them.
        if (KEY_MEG_LIVE.equals(identifier)) {
            // optString yields an empty string for a missing key, and Face.startDetect replaces an
            // empty language or host with its defaults.
            String bizToken = params.optString("bizToken");
            final String orderNo = params.optString("orderNo");
            String scope = params.optString("scope");
            String scene = params.optString("scene");
            String networkHost = params.optString("networkHost");
            String language = params.optString("language");
            final JSONObject extraData = params.optJSONObject("extraData");

            Face.startDetect(fragmentActivity, bizToken, orderNo, scope, scene, language, networkHost, new Face.FaceCallback() {
                @Override
                public void onDetectFinish(final String token, final int code, final String message, final String data) {
                    // Posting to the main looper runs the bridge callback on the main thread,
                    // whatever thread the SDK result arrives on.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject response = new JSONObject();
                            try {
                                response.put("code", code);
                                response.put("message", message);
                                JSONObject result = new JSONObject();
                                result.put("orderNo", orderNo);
                                // org.json drops a key whose value is null, so base64DataString is
                                // absent from result when data is null.
                                result.put("base64DataString", data);
                                if (extraData != null) {
                                    result.put("extraData", extraData);
                                }
                                response.put("result", result);
                                callback.onSuccess(response);
                            } catch (Exception e) {
                                callback.onFail("系统错误");
                            }
                        }
                    });
                }
            });
        }

    }

    @Override
    public String module() {
        return KEY_SERVICE;
    }
}
