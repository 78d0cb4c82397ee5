/*
 * Exercises the liveness and ID-card OCR plugins and FaceVerifyHelper inside a FragmentActivity.
 * Each plugin call first asks for permissions, which the test answers by hand, and then reports
 * once through the shared callback. The callback appends either the JSON result or the failure
 * message to answers. Tests await answers reaching the expected size before they inspect an entry.
 * The upload test points UploadAgent at the CashierTestBase server and reads the stored picture
 * back through the URL it returns.
 */
package com.qualator.lib.face;

import static com.fenvolin.payment.CashierTestBase.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.fenvolin.payment.CashierTestBase;
import com.fenvolin.payment.util.FaceVerifyHelper;
import com.megvii.ocr.activity.IDCardDetectActivity;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceAndOcrTest extends CashierTestBase {

    private FragmentActivity activity;
    /**
     * Keeps callback outcomes in arrival order: a JSONObject from onSuccess or a String from
     * onFail. Readers cast each entry to the type they expect.
     */
    private final List<Object> answers = new ArrayList<>();
    private final ICallback callback = new ICallback() {
        @Override
        public void onSuccess(JSONObject result) {
            answers.add(result);
        }

        @Override
        public void onFail(String message) {
            answers.add(message);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    /**
     * Answers the most recent permission request, giving the same result for every permission, by
     * calling onRequestPermissionsResult directly. The plugin must already have made its request,
     * or there is nothing to read.
     */
    private void answerPermissions(int answer) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // This local array shadows the answers field and holds only grant codes.
        int[] answers = new int[request.requestedPermissions.length];
        Arrays.fill(answers, answer);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
    }

    /**
     * Clears earlier answers and starts a liveness check with the given token plus a fixed order
     * number and extra data. It then answers the permission prompt and returns the single answer,
     * which in both tests here arrives as JSON.
     */
    private JSONObject liveness(String bizToken, int permissionAnswer) throws Exception {
        answers.clear();
        JSONObject params = new JSONObject().put("bizToken", bizToken).put("orderNo", "o1").put("extraData", new JSONObject().put("k", "v"));
        new FacePlugin(activity, activity).handle("UNISDKMegLiveStillService", params, callback);
        answerPermissions(permissionAnswer);
        await(() -> answers.size() == 1);
        return (JSONObject) answers.get(0);
    }

    @Test
    public void livenessAnswersFromTheBizToken() throws Exception {
        JSONObject answer = liveness("biz1", PackageManager.PERMISSION_GRANTED);
        assertEquals(0, answer.getInt("code"));
        assertEquals("成功", answer.getString("message"));
        JSONObject result = answer.getJSONObject("result");
        assertEquals("o1", result.getString("orderNo"));
        assertEquals("v", result.getJSONObject("extraData").getString("k"));
        // The base64 payload decodes to UTF-8 text that must contain the biz token, which ties the
        // record to the token passed in.
        String record = new String(Base64.decode(result.getString("base64DataString"), Base64.DEFAULT), "UTF-8");
        assertTrue(record, record.contains("biz1"));
    }

    @Test
    public void emptyBizTokenAndDeniedCameraAnswerTheirErrors() throws Exception {
        JSONObject answer = liveness("", PackageManager.PERMISSION_GRANTED);
        // An empty token is refused with code 1001, and the message names the parameter, even
        // though the camera was granted.
        assertEquals(1001, answer.getInt("code"));
        assertEquals("ILLEGAL_PARAMETER: bizToken", answer.getString("message"));
        // With the permission denied, even a valid token gets code 5000.
        assertEquals(5000, liveness("biz1", PackageManager.PERMISSION_DENIED).getInt("code"));
    }

    @Test
    public void idCardScanStopsAtTheRefusedLicenceAndAnswersIt() throws Exception {
        new OCRPlugin(activity, activity).handle("UNISDKMegIDCardQualityService", new JSONObject().put("idCardSide", "back"), callback);
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        await(() -> answers.size() == 1);
        // Drains every started intent and requires none of them to name a component, so no
        // explicit activity was launched.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
        // The single answer carries code 5000, the same code as a denied permission.
        assertEquals(5000, ((JSONObject) answers.get(0)).getInt("code"));
    }

    @Test
    public void scannedPictureIsUploadedAndCancelledScanAnswersItsCode() throws Exception {
        // Sends uploads to the test server. The request arrives as uploadImage with the scope in
        // its query, as checked below.
        UploadAgent.uploadUrl = server.url() + "uploadImage.do";
        OCRPlugin plugin = new OCRPlugin(activity, activity);
        plugin.handle("UNISDKMegIDCardQualityService", new JSONObject().put("vimgScope", "idcard"), callback);
        // Running the scan activity leaves its result intent, and the picture bytes in it are what
        // the upload must contain.
        IDCardDetectActivity scan = Robolectric.setupActivity(IDCardDetectActivity.class);
        byte[] picture = shadowOf(scan).getResultIntent().getByteArrayExtra("idcardimg_bitmap");

        // Delivers the scan result to the plugin directly, with request code 100.
        plugin.onActivityResult(100, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        await(() -> answers.size() == 1);
        JSONObject answer = (JSONObject) answers.get(0);
        assertEquals(0, answer.getInt("code"));
        // The returned URL must serve back exactly the scanned bytes, which shows the picture went
        // up unchanged.
        try (InputStream in = new URL(answer.getJSONObject("result").getString("imgPrivacyUrl")).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
        assertTrue(server.requests().contains("uploadImage?scope=idcard"));

        // A cancelled scan passes its code extra through unchanged as the code of the second
        // answer.
        plugin.onActivityResult(100, Activity.RESULT_CANCELED, new Intent().putExtra("code", 3001).putExtra("message", "取消"));
        await(() -> answers.size() == 2);
        assertEquals(3001, ((JSONObject) answers.get(1)).getInt("code"));
    }

    @Test
    public void faceVerifyLoginIsRefusedAndSoIsTheVerifyStep() {
        // Nothing awaits here, so both callbacks must have run before the assertion below is
        // reached.
        FaceVerifyHelper helper = new FaceVerifyHelper(activity);
        helper.startLoginFaceVerify("张三", "110101199001011234", "a1", "app", "1.0", "n1", "u1", "s", "licence", 1,
                new FaceVerifyHelper.LoginCallback() {
                    public void onStartLogin() {
                    }

                    public void onLoginSuccess() {
                        answers.add("login");
                    }

                    public void onLoginFailed(String code, String desc, String reason) {
                        answers.add(code + " " + desc);
                    }
                });
        helper.startFaceVerify(new FaceVerifyHelper.VerifyCallback() {
            public void onStartVerify() {
            }

            public void onVerifySuccess(String sign, String liveRate, String similarity) {
                answers.add(sign.length() + " " + liveRate + " " + similarity);
            }

            public void onVerifyFailed(String code, String desc, String reason) {
                answers.add(code);
            }
        });
        // Login fails with its code and description joined by a space, and the verify step that
        // follows fails with the same code. Neither success callback runs.
        assertEquals(List.of("41001 licence invalid", "41001"), answers);
    }
}
