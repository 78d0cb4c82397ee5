/*
 * Opens the H5 cashier screens on the inherited server's cashier page and drives the JavaScript
 * bridge the page uses: pay types and se type, device info and location, the biometric service,
 * face verification, pay-by-mode, cashier-desk messages, and the back and close buttons. Helpers
 * open a screen into the shared page field, push a call with a fresh callback id, wait until the
 * last evaluated script names that id, and parse the JSON between its outer parentheses. The weex
 * render screen is checked to start the H5 screen once and to pass its result on.
 */
package com.fenvolin.payment.jsplugin;

import static com.fenvolin.payment.activity.CardScreensTest.extras;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvolin.payment.CashierTestBase;
import com.fenvolin.payment.R;
import com.fenvolin.payment.activity.H5PaymentActivity;
import com.fenvolin.payment.activity.PayWeexRenderActivity;
import com.fenvolin.payment.activity.PaymentActivity;
import com.fenvolin.payment.activity.TransparentPaymentActivity;
import com.fenvolin.payment.api.WDPayResult;
import com.fenvolin.payment.model.BankCardTypeInfo;
import com.fenvolin.payment.model.BindCardResultModel;
import com.fenvolin.payment.model.GetUserBankListBean;
import com.fenvolin.payment.model.PaySubmitBean;
import com.qualator.lib.wdjsbridge.WDJSBridge;
import com.unionpay.UnionPayControl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The page's calls go in through the bridge's entry point, as the page makes them, and the answers are read back from
 * what the bridge evaluates in the page.
 */
@RunWith(RobolectricTestRunner.class)
public class H5CashierTest extends CashierTestBase {

    /**
     * The screen opened last; webView() and every helper read from it, so open must come first in
     * each test, and a later open replaces it.
     */
    private Activity page;
    /**
     * Counts bridge calls so each gets its own callback id; JUnit makes a new instance for every
     * test, so ids start again at cb1.
     */
    private int calls;

    @After
    public void noWallet() {
        // setWallet is called statically, so a wallet set in one test would outlive it; clearing
        // it here keeps later type lists to UNIONPAY alone.
        UnionPayControl.setWallet(null, null);
    }

    private Activity open(Class<? extends Activity> screen, int serviceType) {
        // extras(screen) supplies the screen's usual extras; the url points at the server's
        // cashier page, and service_type is 2 in most tests and 0 in the one that closes without a
        // question.
        page = Robolectric.buildActivity(screen, extras(screen).putExtra("url", server.url() + "cashier.html")
                .putExtra("service_type", serviceType)).setup().get();
        return page;
    }

    private ShadowWebView webView() {
        return shadowOf((WebView) page.findViewById(R.id.pay_web_view));
    }

    /** Calls module/identifier as the page does and gives the bridge's answer. */
    private JSONObject call(String module, String identifier, JSONObject params) throws Exception {
        // Ids look like cb1, cb2 and so on, counted over every bridge call this test makes.
        String callbackId = "cb" + (++calls);
        ((WDJSBridge) webView().getJavascriptInterface("WDJSBridge")).call(module, identifier, params.toString(), callbackId);
        // Waits for the id in quotes, so an earlier answer still held as the last script is not
        // mistaken for this one, and cb1 cannot match inside cb10.
        await(() -> String.valueOf(webView().getLastEvaluatedJavascript()).contains("\"" + callbackId + "\""));
        return lastAnswer();
    }

    private JSONObject lastAnswer() throws Exception {
        String script = webView().getLastEvaluatedJavascript();
        // The script is a function call with the answer as its one argument, so the text between
        // the first '(' and the last ')' is the JSON: f({"a":1}) gives {"a":1}.
        return new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
    }

    private JSONObject service(String action, JSONObject params) throws Exception {
        // Service calls carry the action inside params, which are wrapped under a params key; the
        // caller's object is changed by the put.
        return call("service", "UNISDKPayService", new JSONObject().put("params", params.put("action", action)));
    }

    private static JSONObject data(JSONObject answer) throws Exception {
        // Successful service answers nest their payload as result.result.data.
        return answer.getJSONObject("result").getJSONObject("result").getJSONObject("data");
    }

    @Test
    public void loadsTheUrlAndAnswersPayTypesAndSeType() throws Exception {
        open(H5PaymentActivity.class, 2);
        assertEquals(server.url() + "cashier.html", webView().getLastLoadedUrl());
        // Without a wallet only UNIONPAY is offered; once a wallet is set its name comes first,
        // and its se type 04 is what getUnionPaySeType reports.
        assertEquals("[\"UNIONPAY\"]", service("getPaySDKGCTypes", new JSONObject()).getJSONObject("result").getJSONObject("result")
                .getJSONArray("types").toString());

        UnionPayControl.setWallet("HUAWEIPAY", "04");
        assertEquals("[\"HUAWEIPAY\",\"UNIONPAY\"]", service("getPaySDKGCTypes", new JSONObject()).getJSONObject("result")
                .getJSONObject("result").getJSONArray("types").toString());
        assertEquals("04", data(service("getUnionPaySeType", new JSONObject())).getString("seType"));
    }

    @Test
    public void deviceInfoLocationAndUnknownCalls() throws Exception {
        open(H5PaymentActivity.class, 2);
        JSONObject device = data(service("getDeviceInfo", new JSONObject()));
        assertEquals("android", device.getString("platform"));
        // The cuid is checked only for its length, 32 characters.
        assertEquals(32, device.getString("cuid").length());

        assertFalse(data(service("getLocationEnable", new JSONObject())).getBoolean("locationEnable"));
        // Location reads as enabled only after the fine-location permission is granted to the
        // application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(data(service("getLocationEnable", new JSONObject())).getBoolean("locationEnable"));

        // Calls the bridge does not handle answer with a status under bridgeParam instead of a
        // result: an unknown action gets the reason not supported, and an unknown module and
        // identifier get status code -5.
        JSONObject unknown = service("refund", new JSONObject()).getJSONObject("bridgeParam").getJSONObject("status");
        assertEquals("not supported", unknown.getString("status_reason"));
        assertEquals(-5, call("user", "info", new JSONObject()).getJSONObject("bridgeParam").getJSONObject("status").getInt("status_code"));
    }

    @Test
    public void bioServiceInitEnablesAndSignsForPayment() throws Exception {
        // The inherited call overload binds a card through the API first, so the biometric payment
        // below has a card to pay with.
        call(BindCardResultModel.class, cb -> api.requestBindCard("b1", "u1", cardInfo("6222020000001234"), cb));
        BankCardTypeInfo card = call(GetUserBankListBean.class, cb -> api.requestUserBankList("b1", "u1", null, -1, null, cb)).result.bankList.get(0);
        open(H5PaymentActivity.class, 2);
        // bioInit reports bio type 1, the same type the API calls below pass.
        assertEquals(1, data(service("getBioService", new JSONObject().put("serviceType", "bioInit"))).getInt("bioType"));

        // bioEvaluate gives the signature, auth JSON and salt length that turn biometrics on when
        // handed to enableBiometricsStatus; getBioSign then gives the values a biometric payment
        // accepts with status 0.
        JSONObject enabled = data(service("getBioService", new JSONObject().put("serviceType", "bioEvaluate")));
        assertTrue(call(Boolean.class, cb -> api.enableBiometricsStatus("b1", "u1", 1, "app1", "soter", null, enabled.optString("bioSign"),
                enabled.optString("authJson"), enabled.optInt("signatureSaltLength"), cb)).result);

        JSONObject signed = data(service("getBioService", new JSONObject().put("serviceType", "getBioSign")));
        assertEquals(0, call(PaySubmitBean.class, cb -> api.requestPayByBiometrics("b1", "u1", "order1", "ct1", null, null, 1,
                signed.optString("bioSign"), signed.optString("bioAuthJson"), signed.optInt("signatureSaltLength"), card, cb)).status.getCode());
        // Any dialog shown during the biometric steps is closed by the end.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void faceVerifyAnswersTheLicenceRefusal() throws Exception {
        open(H5PaymentActivity.class, 2);
        // With these inputs the verification fails, and the answer carries an error object with
        // code 41001 instead of a payload.
        JSONObject input = new JSONObject().put("userName", "张三").put("agreementNo", "a1").put("keyLicence", "licence");
        JSONObject error = data(service("faceVerify", new JSONObject().put("inputData", input))).getJSONObject("error");
        assertEquals("41001", error.getString("code"));
    }

    @Test
    public void payByModeAnswersWithThePaymentsResult() throws Exception {
        open(TransparentPaymentActivity.class, 2);
        // payByMode is sent by hand instead of through call, because its answer arrives only after
        // the started payment activity returns.
        String callbackId = "cb" + (++calls);
        ((WDJSBridge) webView().getJavascriptInterface("WDJSBridge")).call("service", "UNISDKPayService",
                new JSONObject().put("params", new JSONObject().put("action", "payByMode").put("payMode", "WXPAY")).toString(), callbackId);
        // Waits until the page has started an activity for result, builds that activity from the
        // same intent, and feeds its result code and intent back to the page.
        await(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        Intent payment = shadowOf(page).getNextStartedActivityForResult().intent;
        PaymentActivity paid = Robolectric.buildActivity(PaymentActivity.class, payment).setup().get();
        shadowOf(page).receiveResult(payment, shadowOf(paid).getResultCode(), shadowOf(paid).getResultIntent());
        JSONObject answer = lastAnswer();
        // The answer evaluated after the result names this call's id and carries
        // WDPayResult.CODE_WX_NOT_INSTALLED as a string, the code PaymentActivity gives for WXPAY
        // here.
        assertEquals(callbackId, answer.getJSONObject("bridgeParam").getString("callbackID"));
        assertEquals(String.valueOf(WDPayResult.CODE_WX_NOT_INSTALLED), answer.getJSONObject("result").getJSONObject("result").getString("code"));
    }

    @Test
    public void payCashierDeskMessageIsBroadcast() throws Exception {
        open(H5PaymentActivity.class, 2);
        // A one-element array lets the anonymous receiver hand the intent out to the assertions
        // below.
        Intent[] received = {null};
        LocalBroadcastManager.getInstance(page).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter(PayWeexRenderActivity.WEEX_ACTION));
        // A message call to PayCashierDesk is rebroadcast locally under WEEX_ACTION, with the
        // identifier as pageName and the params JSON as text.
        call("message", "PayCashierDesk", new JSONObject().put("k", "v"));
        assertEquals("PayCashierDesk", received[0].getStringExtra("pageName"));
        assertEquals("{\"k\":\"v\"}", received[0].getStringExtra("params"));
    }

    @Test
    public void backGoesBackInThePageOnBothScreensAndCloseDuringPayAsksFirst() {
        open(H5PaymentActivity.class, 2);
        // While the web view can go back, the back button steps back in the page and keeps the
        // screen open.
        webView().setCanGoBack(true);
        page.findViewById(R.id.pay_btn_back).performClick();
        assertEquals(1, webView().getGoBackInvocations());
        assertFalse(page.isFinishing());
        webView().setCanGoBack(false);
        // With no page history, a full back key press, down then up, shows a dialog instead of
        // finishing.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse("the question waits for an answer", page.isFinishing());

        // Close during a pay service type also asks first; only the dialog's right button finishes
        // the screen, with a WDPayResult carrying CODE_CANCEL.
        page.findViewById(R.id.pay_btn_close).performClick();
        assertFalse(page.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_right_btn).performClick();
        assertTrue(page.isFinishing());
        WDPayResult result = (WDPayResult) shadowOf(page).getResultIntent().getSerializableExtra("result");
        assertEquals(WDPayResult.CODE_CANCEL, result.code);

        // With service type 0 close finishes at once, without a dialog.
        open(H5PaymentActivity.class, 0).findViewById(R.id.pay_btn_close).performClick();
        assertTrue("no pay action, no question", page.isFinishing());

        open(TransparentPaymentActivity.class, 2);
        webView().setCanGoBack(true);
        // On the transparent screen onKeyDown handles back itself, returning true and going back
        // in the page.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, webView().getGoBackInvocations());
        assertFalse(page.isFinishing());
    }

    @Test
    public void weexRenderDegradesToH5AndPassesItsResultOn() {
        // Without extras the weex screen neither finishes nor starts anything.
        PayWeexRenderActivity empty = Robolectric.setupActivity(PayWeexRenderActivity.class);
        assertFalse(empty.isFinishing());
        assertNull(shadowOf(empty).getNextStartedActivity());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayWeexRenderActivity.class).putExtra("url", "https://cashier").putExtra("buyerId", "b1");
        ActivityController<PayWeexRenderActivity> controller = Robolectric.buildActivity(PayWeexRenderActivity.class, intent).setup();
        // With a url the weex screen starts H5PaymentActivity for result with the same url; after
        // recreate() no second start is pending.
        Intent h5 = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        PayWeexRenderActivity weex = controller.recreate().get();
        assertNull("a recreated screen starts no second cashier", shadowOf(weex).getNextStartedActivityForResult());
        assertEquals(H5PaymentActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("https://cashier", h5.getStringExtra("url"));
        // Even a cancelled H5 result is passed on as RESULT_OK, with type h5 in the result intent.
        shadowOf(weex).receiveResult(h5, Activity.RESULT_CANCELED, new Intent().putExtra("k", "v"));
        assertEquals(Activity.RESULT_OK, shadowOf(weex).getResultCode());
        assertEquals("h5", shadowOf(weex).getResultIntent().getStringExtra("type"));
    }
}
