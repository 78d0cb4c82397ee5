/*
 * Stand-in of the face liveness SDK: the answer of the pre-detection.
 */
package com.megvii.meglive_sdk.listener;

public interface PreCallback {

    void onPreStart();

    void onPreFinish(String token, int code, String message);
}
