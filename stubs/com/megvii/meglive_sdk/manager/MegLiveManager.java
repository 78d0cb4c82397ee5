/*
 * Stand-in of the face liveness SDK (a device camera and a cloud service): it answers from its input. Pre-detection takes a
 * non-empty bizToken (1000), or refuses it (1001); detection then answers 1000 with the Base64 of the token's record.
 */
package com.megvii.meglive_sdk.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

import java.nio.charset.StandardCharsets;

public class MegLiveManager {

    public static final int OK = 1000;
    public static final int ILLEGAL_PARAMETER = 1001;

    private static final MegLiveManager INSTANCE = new MegLiveManager();

    private String bizToken;
    private int verticalDetectionType;

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only bizToken decides the answer here. Context, language, host and modelPath are ignored,
     * while the SDK uses them to load its model and reach its server.
     */
    public void preDetect(Context context, String bizToken, String language, String host, String modelPath, PreCallback callback) {
        callback.onPreStart();
        if (TextUtils.isEmpty(bizToken)) {
            callback.onPreFinish(bizToken, ILLEGAL_PARAMETER, "ILLEGAL_PARAMETER: bizToken");
            return;
        }
        this.bizToken = bizToken;
        callback.onPreFinish(bizToken, OK, "SUCCESS");
    }

    public void setVerticalDetectionType(int type) {
        verticalDetectionType = type;
    }

    public void startDetect(DetectCallback callback) {
        String record = "{\"bizToken\":\"" + bizToken + "\",\"verticalDetectionType\":" + verticalDetectionType + "}";
        callback.onDetectFinish(bizToken, OK, "SUCCESS", Base64.encodeToString(record.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }
}
