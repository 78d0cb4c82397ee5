/*
 * Stand-in of the face liveness SDK: the answer of the detection.
 */
package com.megvii.meglive_sdk.listener;

public interface DetectCallback {

    void onDetectFinish(String token, int code, String message, String data);
}
