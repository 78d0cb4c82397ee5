/*
 * Stand-in of the cloud face-verification SDK (a sign-in service with a licence check). Its login checks the app's
 * keyLicence, a licence check, and always refuses it here. Its verify step needs a login that succeeded, so it refuses too.
 */
package com.cloudface.verify;

import android.content.Context;
import android.os.Bundle;

public class FaceVerifySdk {

    public static final String ERR_LICENCE = "41001";

    private static final FaceVerifySdk INSTANCE = new FaceVerifySdk();

    public static FaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void login(Context context, Bundle input, LoginListener listener) {
        listener.onLoginFailed(new FaceVerifyError(ERR_LICENCE, "licence invalid",
                "keyLicence is not valid for " + context.getPackageName()));
    }

    public void startVerify(Context context, Bundle input, VerifyListener listener) {
        listener.onVerifyFailed(new FaceVerifyError(ERR_LICENCE, "not logged in", "verify needs a login that succeeded"));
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
