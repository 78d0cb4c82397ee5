/*
 * Runs FingerprintHelper through the api of CashierTestBase. First a key is prepared and uploaded;
 * then an authentication dialog shows the prompt and yields a signed result that the server must
 * accept. Results arrive on callbacks, so tests await the field or array slot being filled. Order
 * matters: authenticating before prepareKeys gives the missing-key error, and cancelling needs the
 * dialog that authenticate opened.
 */
package com.fenvolin.payment.soter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.fenvolin.payment.CashierTestBase;
import com.fenvolin.payment.R;
import com.fenvolin.payment.activity.BaseActivity;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessKeyPreparationResult;
import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintCanceller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives FingerprintHelper as PaymentPlugin's enableBioPay and getBioSign do.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintHelperTest extends CashierTestBase {

    private BaseActivity activity;
    private FingerprintHelper helper;
    /**
     * Set by the authentication callback and null until it fires; the tests await that change.
     */
    private SoterProcessAuthenticationResult signed;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(BaseActivity.class);
        helper = new FingerprintHelper(activity);
    }

    private void prepareKeys() {
        // A one-slot array lets the lambda store the result. The slot stays null until the
        // preparer's callback runs.
        SoterProcessKeyPreparationResult[] prepared = {null};
        // The ids b1 and u1 recur in authenticate and enableBiometricsStatus, so every call refers
        // to the same key.
        helper.prepareAuthKey(new AuthKeyPreparer(api, "b1", "u1", "cuid", 1, "enableBioPayH5"),
                new AuthKeyRequest(api, "b1", "u1", "cuid", 1, "enableBioPayH5"), result -> prepared[0] = result);
        await(() -> prepared[0] != null);
        // errMsg is the assertion message, so a failed preparation reports why it failed.
        assertTrue(prepared[0].errMsg, prepared[0].isSuccess());
    }

    private Dialog authenticate(SoterFingerprintCanceller canceller) {
        helper.prepareAuthenticate("验证指纹，开通指纹支付", canceller, new AuthenticateTask(activity, api, "b1", "u1", "cuid", "enableBioPayH5"),
                result -> signed = result);
        // The test reads the latest dialog right away, so the helper must have shown its dialog
        // before prepareAuthenticate returns.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void signatureVerifiesAgainstTheUploadedKeyOverTheServersChallenge() {
        prepareKeys();
        Dialog dialog = authenticate(new SoterFingerprintCanceller());
        assertEquals("验证指纹，开通指纹支付", ((TextView) dialog.findViewById(R.id.pay_fingerprint_content)).getText().toString());
        await(() -> signed != null);
        helper.dismissCurrentDialog();
        assertFalse(dialog.isShowing());
        assertTrue(signed.isSuccess());

        // Hands the signature, the signed JSON and the salt length from the result's ext data to
        // the server, which must answer true. This ties the signature to the key uploaded in
        // prepareKeys.
        assertTrue(call(Boolean.class, cb -> api.enableBiometricsStatus("b1", "u1", 1, "app1", "soter", null,
                signed.getExtData().getSignature(), signed.getExtData().getJsonValue(), signed.getExtData().getSaltLen(), cb)).result);
    }

    @Test
    public void withoutAPreparedKeyItEndsWithTheKeyError() {
        // No key was prepared, and nothing awaits here, so the callback must already have fired
        // with the key error when authenticate returns.
        authenticate(new SoterFingerprintCanceller());
        assertEquals(SoterErrorHelper.ERR_AUTH_KEY_NOT_FOUND, signed.errCode);
        assertEquals("指纹密钥不存在，请重新开通指纹支付(3)", SoterErrorHelper.getErrorDetail(activity, signed.errCode));
    }

    @Test
    public void cancelInTheDialogEndsWithTheCancelCode() {
        prepareKeys();
        // Clicking the dialog's cancel button ends the flow with the user-cancel code instead of a
        // signature.
        authenticate(new SoterFingerprintCanceller()).findViewById(R.id.pay_btn_cancel).performClick();
        await(() -> signed != null);
        assertEquals(SoterErrorHelper.ERR_USER_CANCELLED, signed.errCode);
        assertEquals("已取消指纹验证", SoterErrorHelper.getErrorDesc(activity, signed.errCode));
    }
}
