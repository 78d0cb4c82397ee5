/*
 * Declares the payment API that host apps call: setup and accessor methods first, then many
 * asynchronous server calls. Each server call takes the caller's identifiers and form fields as
 * separate arguments, returns a Cancellable for the request under way, and delivers a typed model
 * to a ThorCallback. PayAPIFactory.createAPI returns PayAPIImpl as the implementation. Most calls
 * match a PayThorApi endpoint by name and result type; those endpoints take a url and a params map
 * instead of separate arguments.
 */
package com.fenvolin.payment.api;

import android.app.Activity;
import android.content.Context;

import com.fenvolin.payment.model.BankCardTypeInfo;
import com.fenvolin.payment.model.BindCardInfo;
import com.fenvolin.payment.model.BindCardResultModel;
import com.fenvolin.payment.model.CardBinInfoModel;
import com.fenvolin.payment.model.ChannelInfoModel;
import com.fenvolin.payment.model.CheckBankcardCodeResultModel;
import com.fenvolin.payment.model.CheckOldPwdResultBean;
import com.fenvolin.payment.model.FastPayInfo;
import com.fenvolin.payment.model.GetSupportBanksBean;
import com.fenvolin.payment.model.GetUserBankListBean;
import com.fenvolin.payment.model.InitPayInfo;
import com.fenvolin.payment.model.PayBySmsCodeResult;
import com.fenvolin.payment.model.PaySubmitBean;
import com.fenvolin.payment.model.PayTypeInfo;
import com.fenvolin.payment.model.PayTypeListBean;
import com.fenvolin.payment.model.PopupInfo;
import com.fenvolin.payment.model.PrePayInfo;
import com.fenvolin.payment.model.SendSmsCodeBean;
import com.fenvolin.payment.model.SmsResult;
import com.fenvolin.payment.model.ValidateInfo;
import com.fenvolin.payment.request.PayResultModel;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;

/**
 * The SDK's API for host apps: setup, and one call per cashier server request. PayAPIFactory creates it.
 */
public interface IPayAPI {

    Activity getCurrentActivity();

    void registerWXAppId(String appId);

    String getWXAppId();

    String getAPPId();

    void setDebug(boolean isDebug);

    void registerAppId(String appId);

    void init(String appId, String wxAppId);

    Context getContext();

    IWXAPI getWXAPI();

    /**
     * Three overloads share this name and the PrePayInfo result. This one takes orderAmount and a
     * PayTypeInfo. The next drops orderAmount and takes both a PayTypeInfo and a BindCardInfo. The
     * third takes orderAmount and a BindCardInfo in the parameter named payTypeInfo. Passing an
     * untyped null in that seventh position is ambiguous between the first and third overloads, so
     * it won't compile without a cast.
     */
    Cancellable requestPrePayInfo(String ucid, String cardId, String token, String ct, String orderAmount, String promotionCode, PayTypeInfo payTypeInfo, ThorCallback<PrePayInfo> callback);

    Cancellable requestPrePayInfo(String ucid, String cardId, String token, String ct, String promotionCode, PayTypeInfo payTypeInfo, BindCardInfo bindCardInfo, ThorCallback<PrePayInfo> callback);

    Cancellable requestPrePayInfo(String ucid, String cardId, String token, String ct, String orderAmount, String promotionCode, BindCardInfo payTypeInfo, ThorCallback<PrePayInfo> callback);

    Cancellable requestPayTypeListInfo(String ucid, String cardId, String token, String ct, String seType, ThorCallback<PayTypeListBean> callback);

    /**
     * The password, free-password and biometrics pay calls all take notifyToken, promotionCode and
     * a BankCardTypeInfo, and all return PaySubmitBean. SMS-code pay takes no BankCardTypeInfo and
     * returns PayBySmsCodeResult instead.
     */
    Cancellable requestPayWithPassword(String ucid, String cardId, String token, String ct, String notifyToken, String paymentPwd, String promotionCode, BankCardTypeInfo bankCardTypeInfo, ThorCallback<PaySubmitBean> callback);

    Cancellable requestPayByFreePassword(String ucid, String cardId, String token, String ct, String notifyToken, String promotionCode, BankCardTypeInfo bankCardTypeInfo, ThorCallback<PaySubmitBean> callback);

    Cancellable requestPayWithSmsCode(String ucid, String cardId, String token, String ct, String notifyToken, String message, String promotionCode, ThorCallback<PayBySmsCodeResult> callback);

    /**
     * The two overloads differ only in the card argument: a bankCardId String here, a BindCardInfo
     * in the next. An untyped null in that position is ambiguous between them and needs a cast.
     */
    Cancellable requestSendSmsCode(String ucid, String cardId, String token, String ct, String bankCardId, String promotionCode, ThorCallback<SendSmsCodeBean> callback);

    Cancellable requestSendSmsCode(String ucid, String cardId, String token, String ct, BindCardInfo bindCardInfo, String promotionCode, ThorCallback<SendSmsCodeBean> callback);

    /**
     * Takes the same notifyToken as the pay-submit calls. Its PayResultModel result comes from the
     * request package, not the model package.
     */
    Cancellable checkPaymentState(String ucid, String cardId, String token, String ct, String notifyToken, String promotionCode, ThorCallback<PayResultModel> callback);

    Cancellable requestInitPayInfo(String ucid, String cardId, String token, String ct, ThorCallback<InitPayInfo> callback);

    /**
     * Identifies the user by buyerId and uss rather than ucid and cardId, as the biometrics calls
     * below also do.
     */
    Cancellable requestUserBankList(String buyerId, String uss, String token, int bioType, String techinicalParty, ThorCallback<GetUserBankListBean> callback);

    Cancellable requestUnbindBank(String ucid, String cardId, String bankCardId, ThorCallback<Boolean> callback);

    Cancellable requestCheckOldPwd(String ucid, String cardId, String oldPwd, ThorCallback<CheckOldPwdResultBean> callback);

    Cancellable requestSetPaymentPwd(String ucid, String cardId, String ticket, String newPwd, ThorCallback<Boolean> callback);

    Cancellable requestSupportBanks(String ucid, String cardId, ThorCallback<GetSupportBanksBean> callback);

    /**
     * token comes before ucid and cardId here, unlike most calls. All five arguments are Strings,
     * so a positional mix-up still compiles.
     */
    Cancellable requestCardBinInfo(String token, String ucid, String cardId, String cardNo, String bizFlow, ThorCallback<CardBinInfoModel> callback);

    Cancellable requestBindCard(String ucid, String cardId, BindCardInfo bindCardInfo, ThorCallback<BindCardResultModel> callback);

    /**
     * Seven Strings come in a row before the callback, so the compiler can't catch swapped
     * arguments such as validityDate and phoneNum.
     */
    Cancellable requestCheckBindCardInfo(String ucid, String cardId, String bankCardId, String userName, String bankCardNo, String validityDate, String phoneNum, ThorCallback<SmsResult> callback);

    Cancellable requestSubmitCheckBandcardCode(String ucid, String cardId, String telephone, String captcha, int checktype, ThorCallback<CheckBankcardCodeResultModel> callback);

    /**
     * Takes both bankCardNo and cardNo, while the ById variant takes only bankCardId; both deliver
     * ChannelInfoModel.
     */
    Cancellable requestChannelInfoByBank(String token, String ct, String bankCardNo, String cardNo, String openPlatForm, ThorCallback<ChannelInfoModel> callback);

    Cancellable requestChannelInfoById(String token, String ct, String bankCardId, ThorCallback<ChannelInfoModel> callback);

    String getSDKVersion();

    Cancellable requestCheckUserSms(String token, String ct, int sms, ThorCallback<SmsResult> callback);

    /**
     * uploadASK and uploadAuthKey take identical arguments, except for askJson versus authKey.
     */
    Cancellable uploadASK(String buyerId, String uss, String appId, String askJson, String bioSign, int bioType, ThorCallback<Boolean> callback);

    Cancellable uploadAuthKey(String buyerId, String uss, String appId, String authKey, String bioSign, int bioType, ThorCallback<Boolean> callback);

    /**
     * Delivers the factor as a plain String, not a model.
     */
    Cancellable getChallengeFactor(String buyerId, String uss, int bioType, String technicalParty, ThorCallback<String> callback);

    /**
     * Unlike the disable call, this also takes appId, ticket, bioSign, authJson and
     * signatureSaltLength. requestPayByBiometrics and bioValidate take the same bioSign and
     * signatureSaltLength pair.
     */
    Cancellable enableBiometricsStatus(String buyerId, String uss, int bioType, String appId, String technicalParty, String ticket, String bioSign, String authJson, int signatureSaltLength, ThorCallback<Boolean> callback);

    Cancellable disableBiometricsStatus(String buyerId, String uss, int bioType, String technicalParty, ThorCallback<Boolean> callback);

    Cancellable requestPayByBiometrics(String ucid, String cardId, String token, String ct, String notifyToken, String promotionCode, int bioType, String bioSign, String authJson, int signatureSaltLength, BankCardTypeInfo bankCardTypeInfo, ThorCallback<PaySubmitBean> callback);

    /**
     * Keyed by a single uid. The callback's type is Void, so success carries no value.
     */
    Cancellable rejectBiometrics(String uid, int bioType, ThorCallback<Void> callback);

    /**
     * fastPay and popupInfo take ct before token, the reverse of most calls.
     */
    Cancellable fastPay(String ct, String token, String bizModel, ThorCallback<FastPayInfo> callback);

    Cancellable popupInfo(String ct, String token, ThorCallback<PopupInfo> callback);

    Cancellable bioValidate(String ucid, String cardId, String token, String ct, int bioType, String bioSign, String bioSignData, int signatureSaltLength, ThorCallback<ValidateInfo> callback);

    /**
     * validateTime is a long, unlike the other numeric arguments here, which are int.
     */
    Cancellable uploadVerifyError(String ct, String bizFlow, int bioType, String instCode, long validateTime, String info, ThorCallback<Boolean> callback);
}
