/*
 * Runs the payment screens against the cashier server, including the hand-offs to the UnionPay
 * control and the WeChat SDK. boundCard prepares a buyer with one card and the payment password
 * "123456". Screens are chained by reading the intent started for a result and feeding the next
 * screen's result back with receiveResult. The server's pay status for order1 is switched mid-test
 * to follow the result screen's polling, and its request log is counted to check that the polling
 * stops. PaymentActivity takes its pay mode and data as JSON in KEY_PARAMS and returns a
 * WDPayJSONResult.
 */
package com.fenvolin.payment.activity;

import static com.fenvolin.payment.activity.CardScreensTest.extras;
import static com.fenvolin.payment.activity.CardScreensTest.start;
import static com.fenvolin.payment.activity.CardScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolin.payment.CashierTestBase;
import com.fenvolin.payment.R;
import com.fenvolin.payment.api.WDPayJSONResult;
import com.fenvolin.payment.api.WDPayResult;
import com.fenvolin.payment.fragment.BaseFragment;
import com.fenvolin.payment.fragment.PayResultProcessingFragment;
import com.fenvolin.payment.fragment.PaymentFragment;
import com.fenvolin.payment.model.BankCardTypeInfo;
import com.fenvolin.payment.model.BindCardResultModel;
import com.fenvolin.payment.model.GetUserBankListBean;
import com.fenvolin.payment.request.PayResultModel;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unionpay.UnionPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PaymentScreensTest extends CashierTestBase {

    /**
     * Binds one card and sets the payment password through the API, then returns the card as the
     * list reports it, so it carries the fields the screens read.
     */
    private BankCardTypeInfo boundCard() {
        call(BindCardResultModel.class, cb -> api.requestBindCard("b1", "u1", cardInfo("6222020000001234"), cb));
        call(Boolean.class, cb -> api.requestSetPaymentPwd("b1", "u1", null, "123456", cb));
        return call(GetUserBankListBean.class, cb -> api.requestUserBankList("b1", "u1", null, -1, null, cb)).result.bankList.get(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only a finished activity has a result to read; the result is the serializable extra under
     * KEY_RESULT.
     */
    private static WDPayJSONResult payResult(Activity activity) {
        assertTrue(activity.isFinishing());
        return (WDPayJSONResult) shadowOf(activity).getResultIntent().getSerializableExtra(PaymentFragment.KEY_RESULT);
    }

    private static PaymentActivity pay(String params) {
        return start(PaymentActivity.class, extras(PaymentActivity.class).putExtra(PaymentFragment.KEY_PARAMS, params)).get();
    }

    @Test
    public void payCenterListsPayTypesAndUnionPayAnswersUnpaid() {
        boundCard();
        PayCenterActivity center = start(PayCenterActivity.class, extras(PayCenterActivity.class)).get();
        ListView list = center.findViewById(R.id.pay_bank_card_list);
        await(() -> list.getAdapter() != null);
        // Three entries: row 0 is the bound card's title and row 2 is the UnionPay entry.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.GONE, center.findViewById(R.id.pay_bank_card_empty).getVisibility());
        assertEquals("工商银行 储蓄卡 (1234)", list.getAdapter().getItem(0));
        assertEquals("银联支付", list.getAdapter().getItem(2));

        // Clicking the UnionPay row starts the control for a result; running the control with that
        // intent and handing back its code and intent finishes the center with pay_result "fail".
        list.performItemClick(null, 2, 2);
        await(() -> shadowOf(center).peekNextStartedActivityForResult() != null);
        Intent control = shadowOf(center).getNextStartedActivityForResult().intent;
        UnionPayActivity unionPay = Robolectric.buildActivity(UnionPayActivity.class, control).setup().get();
        shadowOf(center).receiveResult(control, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
        assertTrue(center.isFinishing());
        assertEquals("fail", shadowOf(center).getResultIntent().getStringExtra("pay_result"));
    }

    @Test
    public void payByPasswordThenTheResultScreenFollowsTheOrder() {
        BankCardTypeInfo card = boundCard();
        Intent intent = extras(PayByPasswordActivity.class).putExtra(BaseFragment.KEY_BANK_CARD, card);
        PayByPasswordActivity payScreen = start(PayByPasswordActivity.class, intent).get();
        // The server rejects a wrong password with a toast, and the screen stays open.
        type(payScreen, R.id.pay_edit_password, "000000");
        payScreen.findViewById(R.id.pay_btn_confirm).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付密码错误，请重试", ShadowToast.getTextOfLatestToast());
        type(payScreen, R.id.pay_edit_password, "123456");
        payScreen.findViewById(R.id.pay_btn_confirm).performClick();
        await(() -> shadowOf(payScreen).peekNextStartedActivityForResult() != null);
        // A correct password starts the result screen for a result.
        Intent next = shadowOf(payScreen).getNextStartedActivityForResult().intent;

        PayResultProcessingActivity resultScreen = start(PayResultProcessingActivity.class, next).get();
        // With the order left unpaid, the first result screen shows that status after one query.
        await(() -> text(resultScreen, R.id.pay_result_status).equals("未支付"));

        // A second result screen sees processing and keeps asking; once the server reports paid,
        // idling two seconds of looper time lets the next query run and the text changes.
        server.setPayStatus("order1", PayResultModel.STATUS_PROCESSING);
        PayResultProcessingActivity following = start(PayResultProcessingActivity.class, next).get();
        await(() -> text(following, R.id.pay_result_status).equals("支付处理中，请稍候"));
        server.setPayStatus("order1", PayResultModel.STATUS_PAID);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> text(following, R.id.pay_result_status).equals("支付成功"));
        following.findViewById(R.id.pay_btn_close).performClick();
        // Close returns KEY_PAY_STATUS, which the pay screen passes on in its own result.
        shadowOf(payScreen).receiveResult(next, shadowOf(following).getResultCode(), shadowOf(following).getResultIntent());
        assertEquals(PayResultModel.STATUS_PAID, shadowOf(payScreen).getResultIntent().getStringExtra(PayResultProcessingFragment.KEY_PAY_STATUS));
    }

    @Test
    public void processingIsAskedAgainOnlyABoundedNumberOfTimes() {
        server.setPayStatus("order1", PayResultModel.STATUS_PROCESSING);
        start(PayResultProcessingActivity.class, extras(PayResultProcessingActivity.class));
        // Each round advances the looper two seconds so the next query can run, then idles for
        // half a second of real time so replies from network threads are handled; eight rounds
        // leave room for more queries than the limit.
        for (int i = 0; i < 8; i++) {
            await(() -> true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            long end = System.currentTimeMillis() + 500;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Only five state checks reach the server while it keeps answering processing.
        assertEquals(5, server.requests().stream().filter(r -> r.startsWith("checkPaymentState")).count());
    }

    @Test
    public void smsCodePaysAndBackAsksFirst() {
        BankCardTypeInfo card = boundCard();
        // Without KEY_BANK_CARD the screen adds no fragment.
        assertTrue("no card, no screen", start(SmsCodeVerifyActivity.class, extras(SmsCodeVerifyActivity.class)).get()
                .getSupportFragmentManager().getFragments().isEmpty());
        Intent intent = extras(SmsCodeVerifyActivity.class).putExtra(BaseFragment.KEY_BANK_CARD, card);
        SmsCodeVerifyActivity sms = start(SmsCodeVerifyActivity.class, intent).get();
        // Back first asks for confirmation, and the left button keeps the screen open.
        sms.findViewById(R.id.btn_top_bar_back).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_left_btn).performClick();
        assertFalse(sms.isFinishing());

        sms.findViewById(R.id.pay_btn_send_sms).performClick();
        // The tip shows the card's phone number, 13912345678 from cardInfo, with its middle digits
        // masked as 139****5678.
        await(() -> server.lastSmsCode() != null && text(sms, R.id.pay_sms_tips).length() > 0);
        assertEquals("验证码已发送至139****5678", text(sms, R.id.pay_sms_tips));
        // The server's last sent code is the right one; confirming finishes the screen with the
        // order still unpaid, as the server reports it.
        type(sms, R.id.pay_edit_sms_code, server.lastSmsCode());
        sms.findViewById(R.id.pay_btn_confirm).performClick();
        await(sms::isFinishing);
        assertEquals(PayResultModel.STATUS_UNPAID, shadowOf(sms).getResultIntent().getStringExtra(PayResultProcessingFragment.KEY_PAY_STATUS));
    }

    @Test
    public void wxPayWithoutWeChatFailsAtOnce() {
        // No WeChat package is installed, so the payment finishes at once with
        // CODE_WX_NOT_INSTALLED.
        WDPayJSONResult result = payResult(pay("{\"payMode\":\"WXPAY\"}"));
        assertEquals(WDPayResult.CODE_WX_NOT_INSTALLED, result.code);
        assertEquals("未安装微信", result.message);
    }

    @Test
    public void weChatAnswerReachesThePaymentThroughTheBroadcast() throws Exception {
        // The signature is read from the SDK's private field by reflection and given to a fake
        // package, along with the pay-entry meta-data, so that the SDK sees the app as installed.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "PayEntry");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        PaymentActivity payment = pay("{\"payMode\":\"WXPAY\",\"payInfo\":{\"appId\":\"wx1\",\"partnerId\":\"p\",\"prepayId\":\"pp\","
                + "\"packageValue\":\"Sign=WXPay\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"sign\":\"s\"}}");
        // With the app present, the payment waits for an answer instead of finishing.
        assertFalse(payment.isFinishing());

        WxPayEntryActivity entry = Robolectric.setupActivity(WxPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = -2;
        // The entry activity passes the response on by broadcast; idling the looper delivers it,
        // and the payment finishes with the same errCode.
        entry.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-2, payResult(payment).code);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void unionPayStartsOnceAndReturnsTheControlsAnswer() {
        ActivityController<PaymentActivity> controller = start(PaymentActivity.class,
                extras(PaymentActivity.class).putExtra(PaymentFragment.KEY_PARAMS, "{\"payMode\":\"UNIONPAY\",\"tn\":\"tn1\"}"));
        Intent control = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // The control is started with mode "01".
        assertEquals("01", control.getStringExtra("mode"));
        // Recreating restores the screen from saved state, and the restored payment must not start
        // the control a second time.
        PaymentActivity payment = controller.recreate().get();
        assertNull("a restored payment doesn't start again", shadowOf(payment).getNextStartedActivityForResult());
        UnionPayActivity unionPay = Robolectric.buildActivity(UnionPayActivity.class, control).setup().get();
        shadowOf(payment).receiveResult(control, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
        // The control's answer here maps to CODE_FAIL.
        assertEquals(WDPayResult.CODE_FAIL, payResult(payment).code);
    }
}
