/*
 * Wraps the cloud face SDK in two steps that share one input bundle. startLoginFaceVerify builds
 * the bundle from the caller's identity and open-API values and logs in; startFaceVerify then runs
 * the check with that same bundle. Each step calls its callback's start method synchronously
 * before the SDK call. Each then forwards the SDK's success, or its error code, description and
 * reason.
 */
package com.fenvolin.payment.util;

import android.content.Context;
import android.os.Bundle;

import com.cloudface.verify.FaceVerifySdk;

/**
 * Drives the cloud face-verification SDK: a login with the open-API credentials and licence, then the face check of the
 * person that login named.
 */
public class FaceVerifyHelper {

    private final Context context;
    /**
     * Built by the latest startLoginFaceVerify and reused by startFaceVerify. It is null until a
     * login has started, so login must come first.
     */
    private Bundle input;

    public FaceVerifyHelper(Context context) {
        this.context = context;
    }

    public void startLoginFaceVerify(String userId, String idNo, String agreementNo, String openApiAppId, String openApiAppVersion,
                                     String openApiNonce, String openApiUserId, String openApiSign, String keyLicence,
                                     int verifyType, final LoginCallback callback) {
        // A fresh bundle each time, so a second login replaces all earlier values instead of
        // merging with them.
        input = new Bundle();
        input.putString("userId", userId);
        input.putString("idNo", idNo);
        input.putString("agreementNo", agreementNo);
        input.putString("openApiAppId", openApiAppId);
        input.putString("openApiAppVersion", openApiAppVersion);
        input.putString("openApiNonce", openApiNonce);
        input.putString("openApiUserId", openApiUserId);
        input.putString("openApiSign", openApiSign);
        input.putString("keyLicence", keyLicence);
        input.putInt("verifyType", verifyType);
        // Runs before the SDK is called, on the caller's thread.
        callback.onStartLogin();
        FaceVerifySdk.getInstance().login(context, input, new FaceVerifySdk.LoginListener() {
            @Override
            public void onLoginSuccess() {
                callback.onLoginSuccess();
            }

            @Override
            public void onLoginFailed(FaceVerifySdk.FaceVerifyError error) {
                callback.onLoginFailed(error.code, error.desc, error.reason);
            }
        });
    }

    public void startFaceVerify(final VerifyCallback callback) {
        callback.onStartVerify();
        // Passes the bundle as the login left it, so the verified person is the one named at
        // login.
        FaceVerifySdk.getInstance().startVerify(context, input, new FaceVerifySdk.VerifyListener() {
            @Override
            public void onVerifySuccess(String sign, String liveRate, String similarity) {
                callback.onVerifySuccess(sign, liveRate, similarity);
            }

            @Override
            public void onVerifyFailed(FaceVerifySdk.FaceVerifyError error) {
                callback.onVerifyFailed(error.code, error.desc, error.reason);
            }
        });
    }

    public interface LoginCallback {
        void onStartLogin();

        void onLoginSuccess();

        void onLoginFailed(String code, String desc, String reason);
    }

    public interface VerifyCallback {
        void onStartVerify();

        void onVerifySuccess(String sign, String liveRate, String similarity);

        void onVerifyFailed(String code, String desc, String reason);
    }
}
