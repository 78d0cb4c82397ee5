/*
 * Binds the fingerprint framework to one activity. prepareAuthKey hands the ASK and auth-key
 * upload steps to the framework. prepareAuthenticate shows a prompt dialog and starts signing with
 * the given challenge task, and cancelling the dialog asks the canceller to stop the scan. The
 * helper keeps at most one dialog, which dismissCurrentDialog closes.
 */
package com.fenvolin.payment.soter;

import android.app.Activity;
import android.content.DialogInterface;

import com.fenvolin.payment.dialog.FingerprintDialog;
import com.tencent.soter.wrapper.SoterWrapperApi;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessKeyPreparationResult;
import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintCanceller;

/**
 * Drives the fingerprint framework for one screen: key preparation, and authentication behind a FingerprintDialog whose
 * cancel stops it.
 */
public class FingerprintHelper {

    private final Activity activity;
    /**
     * The dialog now on screen, or null; each prepareAuthenticate replaces it.
     */
    private FingerprintDialog currentDialog;

    public FingerprintHelper(Activity activity) {
        this.activity = activity;
    }

    public void prepareAuthKey(AuthKeyPreparer preparer, AuthKeyRequest request,
                               SoterProcessCallback<SoterProcessKeyPreparationResult> callback) {
        SoterWrapperApi.prepareAuthKey(activity, callback, preparer, request);
    }

    public void prepareAuthenticate(String message, final SoterFingerprintCanceller canceller, AuthenticateTask task,
                                    SoterProcessCallback<SoterProcessAuthenticationResult> callback) {
        // Closes any earlier prompt first, so repeated calls never stack dialogs.
        dismissCurrentDialog();
        currentDialog = FingerprintDialog.create(activity, message);
        // Fires when the dialog is cancelled, not when code calls dismiss(), so
        // dismissCurrentDialog alone doesn't stop the scan.
        currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                canceller.asyncCancelFingerprintAuthentication();
            }
        });
        currentDialog.show();
        SoterWrapperApi.requestAuthorizeAndSign(activity, callback, canceller, task);
    }

    public void dismissCurrentDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }
}
