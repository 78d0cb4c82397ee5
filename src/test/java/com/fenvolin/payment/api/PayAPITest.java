/*
 * Drives the payment API end to end against the inherited server, turning each callback-style
 * request into a Reply through the base class's call helper and reading back the query strings the
 * server recorded. The tests follow the order the server enforces: a card is bound before it pays,
 * a password is set before it is checked or used, a successful check yields the ticket a change
 * needs, an SMS code is sent before it pays, and enabling biometrics needs an uploaded public key
 * and a freshly signed challenge. Refusals come back as a status code or message, while an
 * unreachable server gives an error and no status.
 */
package com.fenvolin.payment.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvolin.payment.CashierTestBase;
import com.fenvolin.payment.Protocol;
import com.fenvolin.payment.e.PayConfig;
import com.fenvolin.payment.model.BankCardTypeInfo;
import com.fenvolin.payment.model.InitPayInfo;
import com.fenvolin.payment.model.GetSupportBanksBean;
import com.fenvolin.payment.model.PayBySmsCodeResult;
import com.fenvolin.payment.model.CardBinInfoModel;
import com.fenvolin.payment.model.BindCardResultModel;
import com.fenvolin.payment.model.PrePayInfo;
import com.fenvolin.payment.model.SendSmsCodeBean;
import com.fenvolin.payment.model.CheckOldPwdResultBean;
import com.fenvolin.payment.model.GetUserBankListBean;
import com.fenvolin.payment.model.PaySubmitBean;
import com.fenvolin.payment.model.PayTypeListBean;
import com.fenvolin.payment.request.PayResultModel;
import com.fenvolin.payment.util.SoterPrefs;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.tencent.soter.wrapper.SoterWrapperApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class PayAPITest extends CashierTestBase {

    /**
     * Binds the card, then lists the user's cards and returns the last one, taken to be the card
     * just bound; the bind reply itself is not checked.
     */
    private BankCardTypeInfo bindCard(String cardNo) {
        call(BindCardResultModel.class, cb -> api.requestBindCard("b1", "u1", cardInfo(cardNo), cb));
        GetUserBankListBean list = call(GetUserBankListBean.class, cb -> api.requestUserBankList("b1", "u1", "order1", 1, "soter", cb)).result;
        return list.bankList.get(list.bankList.size() - 1);
    }

    private String setPassword(String pwd) {
        Reply<Boolean> set = call(Boolean.class, cb -> api.requestSetPaymentPwd("b1", "u1", null, pwd, cb));
        // Status code 0 marks success in these replies; if the password were not stored, every
        // later check and payment in the test would fail.
        assertEquals(0, set.status.getCode());
        return pwd;
    }

    @Test
    public void setupKeepsIdsSwitchesHostAndInitsSoterOnce() {
        // The id is already app1 in both the API and PayConfig before this test calls init.
        assertEquals("app1", api.getAPPId());
        assertEquals("app1", PayConfig.appId);
        api.registerWXAppId("wx1");
        // Calling init again with app2 replaces the app id but keeps the WeChat id registered just
        // before, and Soter is reported supported and marked initialized in its preferences.
        api.init("app2", "");
        assertEquals("app2", api.getAPPId());
        assertEquals("wx1", api.getWXAppId());
        assertTrue(SoterWrapperApi.isSupportSoter());
        assertTrue(SoterPrefs.isInitialized(RuntimeEnvironment.getApplication()));

        // setDebug changes the static Protocol host, so the test sets it back to false, leaving
        // later requests pointed online.
        api.setDebug(true);
        assertEquals(Protocol.TEST_URL, Protocol.HOST);
        api.setDebug(false);
        assertTrue(Protocol.isOnline());
    }

    @Test
    public void payInfoCallsSendTheBuiltParams() {
        PayTypeListBean types = call(PayTypeListBean.class, cb -> api.requestPayTypeListInfo("b1", "u1", "order1", "ct1", "02", cb)).result;
        assertEquals("10.00", types.orderAmount);
        assertEquals("UNIONPAY", types.channelList.get(1).code);
        // requests() keeps every query the server received, in order, as path plus query string;
        // index 0 is the payTypeList call just made, carrying the seType passed in and the common
        // app and device parameters.
        String sent = server.requests().get(0);
        assertTrue(sent, sent.startsWith("payTypeList?") && sent.contains("seType=02") && sent.contains("apiVersion=2")
                && sent.contains("appId=app1") && sent.contains("deviceType=Android"));

        assertEquals("10.00", call(InitPayInfo.class, cb -> api.requestInitPayInfo("b1", "u1", "order1", "ct1", cb)).result.orderAmount);
        // The prepay request uses the second channel returned above, the one whose code is
        // UNIONPAY.
        assertNotNull(call(PrePayInfo.class, cb -> api.requestPrePayInfo("b1", "u1", "order1", "ct1", "10.00", null, types.channelList.get(1), cb)).result.notifyToken);
        // An order id the server does not know gives a reply whose status carries the server's
        // message instead of a result.
        Reply<?> unknownOrder = call(InitPayInfo.class, cb -> api.requestInitPayInfo("b1", "u1", "nope", "ct1", cb));
        assertEquals("订单不存在", unknownOrder.status.getMessage());
        assertEquals(2, call(GetSupportBanksBean.class, cb -> api.requestSupportBanks("b1", "u1", cb)).result.map.size());
    }

    @Test
    public void cardsBindListAndUnbind() {
        BankCardTypeInfo first = bindCard("6222020000001234");
        bindCard("4380880000005678");
        // This list is read with -1 in the fourth argument, where bindCard passes 1, and holds
        // both cards bound above.
        GetUserBankListBean list = call(GetUserBankListBean.class, cb -> api.requestUserBankList("b1", "u1", "order1", -1, "soter", cb)).result;
        assertEquals(2, list.bankList.size());
        // The long title joins bank name, card type and the last four digits in brackets: 1234
        // from 6222020000001234.
        assertEquals("工商银行 储蓄卡 (1234)", first.getLongTitle());
        // The second card, 4380880000005678, is listed as needing a CVV.
        assertTrue(list.bankList.get(1).needCvv);
        assertEquals("张三", list.userInfo.userName);

        // Unbinding by the first card's bankCardId leaves one card in the next listing.
        assertTrue(call(Boolean.class, cb -> api.requestUnbindBank("b1", "u1", first.bankCardId, cb)).result);
        list = call(GetUserBankListBean.class, cb -> api.requestUserBankList("b1", "u1", "order1", -1, "soter", cb)).result;
        assertEquals(1, list.bankList.size());

        // An unsupported card number is flagged by the bin lookup with support false and refused
        // by the bind with status 2006, so the bin check and the bind agree.
        assertFalse(call(CardBinInfoModel.class, cb -> api.requestCardBinInfo("order1", "b1", "u1", "9999000011112222", null, cb)).result.support);
        Reply<?> unsupported = call(BindCardResultModel.class, cb -> api.requestBindCard("b1", "u1", cardInfo("9999000011112222"), cb));
        assertEquals(2006, unsupported.status.getCode());
    }

    @Test
    public void passwordSetCheckAndChange() {
        setPassword("123456");
        // An empty new password is refused with status 2008, leaving 123456 in place for the
        // checks below.
        assertEquals(2008, call(Boolean.class, cb -> api.requestSetPaymentPwd("b1", "u1", null, "", cb)).status.getCode());
        // A wrong old password gives a status with a message and a null result, so there is no
        // ticket to change with.
        Reply<CheckOldPwdResultBean> wrong = call(CheckOldPwdResultBean.class, cb -> api.requestCheckOldPwd("b1", "u1", "000000", cb));
        assertEquals("支付密码错误，请重试", wrong.status.getMessage());
        assertNull(wrong.result);

        String ticket = call(CheckOldPwdResultBean.class, cb -> api.requestCheckOldPwd("b1", "u1", "123456", cb)).result.ticket;
        // Only the ticket from a successful check lets the change through: a forged ticket gets
        // 2005, the real one succeeds, and the new password then checks with status 0.
        assertEquals(2005, call(Boolean.class, cb -> api.requestSetPaymentPwd("b1", "u1", "forged", "654321", cb)).status.getCode());
        assertTrue(call(Boolean.class, cb -> api.requestSetPaymentPwd("b1", "u1", ticket, "654321", cb)).result);
        assertEquals(0, call(CheckOldPwdResultBean.class, cb -> api.requestCheckOldPwd("b1", "u1", "654321", cb)).status.getCode());
    }

    @Test
    public void paymentSubmitStaysUnpaidUntilMarkedPaid() {
        BankCardTypeInfo card = bindCard("6222020000001234");
        setPassword("123456");
        // A wrong password is refused with 2002; the correct one with notify token n1 pays.
        assertEquals(2002, call(PaySubmitBean.class, cb -> api.requestPayWithPassword("b1", "u1", "order1", "ct1", null, "111111", null, card, cb)).status.getCode());
        PaySubmitBean paid = call(PaySubmitBean.class, cb -> api.requestPayWithPassword("b1", "u1", "order1", "ct1", "n1", "123456", null, card, cb)).result;
        // The last recorded request is the successful payment, which carries the notify token and
        // no order amount.
        String sent = server.requests().get(server.requests().size() - 1);
        assertTrue(sent, sent.contains("notifyToken=n1") && !sent.contains("orderAmount"));
        assertNotNull(paid.notifyToken);

        // Payment state reads unpaid until the server's status for order1 is set to paid, so a
        // successful submit alone does not mark the order paid.
        assertEquals(PayResultModel.STATUS_UNPAID, call(PayResultModel.class, cb -> api.checkPaymentState("b1", "u1", "order1", "ct1", paid.notifyToken, null, cb)).result.payStatusCode);
        server.setPayStatus("order1", PayResultModel.STATUS_PAID);
        assertEquals(PayResultModel.STATUS_PAID, call(PayResultModel.class, cb -> api.checkPaymentState("b1", "u1", "order1", "ct1", paid.notifyToken, null, cb)).result.payStatusCode);

        // Sending an SMS code returns the notify token the SMS payment needs; a wrong code gets
        // 2004, and the code the server last sent pays.
        String notifyToken = call(SendSmsCodeBean.class, cb -> api.requestSendSmsCode("b1", "u1", "order1", "ct1", card.bankCardId, null, cb)).result.notifyToken;
        assertEquals(2004, call(PayBySmsCodeResult.class, cb -> api.requestPayWithSmsCode("b1", "u1", "order1", "ct1", notifyToken, "x", null, cb)).status.getCode());
        assertEquals(PayResultModel.STATUS_PAID, call(PayBySmsCodeResult.class, cb -> api.requestPayWithSmsCode("b1", "u1", "order1", "ct1", notifyToken, server.lastSmsCode(), null, cb)).result.payStatus);
    }

    @Test
    public void biometricsEnableNeedsASignatureOverTheChallenge() throws Exception {
        KeyPair key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // The public key is sent as Base64 of its X.509 encoding, after an ASK upload with an
        // empty JSON object.
        String publicKey = Base64.getEncoder().encodeToString(key.getPublic().getEncoded());
        assertTrue(call(Boolean.class, cb -> api.uploadASK("b1", "u1", "app1", "{}", "", 1, cb)).result);
        assertTrue(call(Boolean.class, cb -> api.uploadAuthKey("b1", "u1", "app1", publicKey, "", 1, cb)).result);

        // The signed text is a JSON object whose only field is the challenge, taken as UTF-8 bytes
        // for signing.
        String json = new JSONObject().put("challenge", call(String.class, cb -> api.getChallengeFactor("b1", "u1", 1, "soter", cb)).result).toString();
        Signature signer = Signature.getInstance("RSASSA-PSS");
        // PSS with SHA-256, MGF1 over SHA-256 and a 20-byte salt; the 20 passed to
        // enableBiometricsStatus below is this same salt length.
        signer.setParameter(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 20, 1));
        signer.initSign(key.getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getEncoder().encodeToString(signer.sign());

        assertTrue(call(Boolean.class, cb -> api.enableBiometricsStatus("b1", "u1", 1, "app1", "soter", null, sign, json, 20, cb)).result);
        // Sending the same signature and JSON a second time is refused with 3001, because the
        // first enable used the challenge up.
        Reply<Boolean> replayed = call(Boolean.class, cb -> api.enableBiometricsStatus("b1", "u1", 1, "app1", "soter", null, sign, json, 20, cb));
        assertEquals("a challenge serves once", 3001, replayed.status.getCode());
    }

    @Test
    public void unreachableServerFailsAndCancelledCallIsSilent() throws Exception {
        server.stop();
        // With the server stopped the reply carries an error and no status, unlike the refusals
        // above, which all carry a status.
        Reply<?> failed = call(GetSupportBanksBean.class, cb -> api.requestSupportBanks("b1", "u1", cb));
        assertNotNull(failed.error);
        assertNull(failed.status);

        // After startCashier the request reaches the server again, as the awaited request count
        // shows.
        startCashier();
        Reply<PayResultModel> cancelled = new Reply<>();
        Cancellable handle = api.checkPaymentState("b1", "u1", "order1", "ct1", null, null, cancelled);
        // Cancelling right after the call does not stop the request from reaching the server; the
        // sleep and the main-looper idle give any late callback time to run, and answered() still
        // reports no reply.
        handle.cancel();
        await(() -> server.requests().size() == 1);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(cancelled.answered());
        assertTrue(server.requests().get(0).startsWith("checkPaymentState?"));
    }
}
