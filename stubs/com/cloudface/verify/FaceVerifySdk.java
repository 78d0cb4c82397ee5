/*
 * Stand-in of the cloud face-verification SDK (a sign-in service with a licence check). Its login checks the app's
 * keyLicence, a licence check, and always refuses it here. Its verify step compares the face of the person the input names
 * and answers a sign over that input.
 */
package com.cloudface.verify;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class FaceVerifySdk {

    public static final String ERR_LICENCE = "41001";
    public static final String ERR_INPUT = "41002";

    private static final FaceVerifySdk INSTANCE = new FaceVerifySdk();

    public static FaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void login(Context context, Bundle input, LoginListener listener) {
        listener.onLoginFailed(new FaceVerifyError(ERR_LICENCE, "licence invalid",
                "keyLicence is not valid for " + context.getPackageName()));
    }

    public void startVerify(Context context, Bundle input, VerifyListener listener) {
        String userId = input == null ? null : input.getString("userId");
        String agreementNo = input == null ? null : input.getString("agreementNo");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(agreementNo)) {
            listener.onVerifyFailed(new FaceVerifyError(ERR_INPUT, "input invalid", "userId and agreementNo are needed"));
            return;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((agreementNo + "|" + userId + "|" + input.getString("openApiNonce"))
                    .getBytes(StandardCharsets.UTF_8));
            StringBuilder sign = new StringBuilder();
            for (byte b : digest) {
                sign.append(String.format("%02x", b));
            }
            listener.onVerifySuccess(sign.toString(), "99", "95");
        } catch (Exception e) {
            listener.onVerifyFailed(new FaceVerifyError(ERR_INPUT, "sign failed", e.toString()));
        }
    }

    public interface LoginListener {
        void onLoginSuccess();

        void onLoginFailed(FaceVerifyError error);
    }

    public interface VerifyListener {
        void onVerifySuccess(String sign, String liveRate, String similarity);

        void onVerifyFailed(FaceVerifyError error);
    }

    public static class FaceVerifyError {
        public final String code;
        public final String desc;
        public final String reason;

        public FaceVerifyError(String code, String desc, String reason) {
            this.code = code;
            this.desc = desc;
            this.reason = reason;
        }
    }
}
