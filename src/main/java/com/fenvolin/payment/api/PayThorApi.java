/*
 * Declares the raw server endpoints. Each method takes a full url and an Object-valued map of
 * request fields, returns a Cancellable, and delivers its typed result to the ThorCallback. Each
 * PayRequest subclass in this document calls exactly one of these methods with url() of a fixed
 * path ending in ".do" and its stored params. Because the map is untyped, a misspelt key or a
 * wrong value type isn't caught at compile time.
 */
package com.fenvolin.payment.api;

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
import com.fenvolin.payment.model.PayTypeListBean;
import com.fenvolin.payment.model.PopupInfo;
import com.fenvolin.payment.model.PrePayInfo;
import com.fenvolin.payment.model.SendSmsCodeBean;
import com.fenvolin.payment.model.SmsResult;
import com.fenvolin.payment.model.ValidateInfo;
import com.fenvolin.payment.request.PayResultModel;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;

import java.util.Map;

/**
 * The cashier server's calls, served by ThorManager: each posts params to url and hands the parsed result to callback.
 */
public interface PayThorApi {

    /**
     * This is the only endpoint that yields PrePayInfo, the result type of all three IPayAPI
     * requestPrePayInfo overloads.
     */
    Cancellable prePayInfo(String url, Map<String, Object> params, ThorCallback<PrePayInfo> callback);

    Cancellable payTypeList(String url, Map<String, Object> params, ThorCallback<PayTypeListBean> callback);

    /**
     * payWithPassword, payByFreePassword and payByBiometrics share the PaySubmitBean result, so
     * one callback type can handle all three answers.
     */
    Cancellable payWithPassword(String url, Map<String, Object> params, ThorCallback<PaySubmitBean> callback);

    Cancellable payByFreePassword(String url, Map<String, Object> params, ThorCallback<PaySubmitBean> callback);

    Cancellable payWithSmsCode(String url, Map<String, Object> params, ThorCallback<PayBySmsCodeResult> callback);

    Cancellable sendSmsCode(String url, Map<String, Object> params, ThorCallback<SendSmsCodeBean> callback);

    /**
     * This is the only endpoint whose model lives in the request package. CheckPaymentStateRequest
     * calls it with the path checkPaymentState.do.
     */
    Cancellable checkPaymentState(String url, Map<String, Object> params, ThorCallback<PayResultModel> callback);

    Cancellable initPayInfo(String url, Map<String, Object> params, ThorCallback<InitPayInfo> callback);

    Cancellable userBankList(String url, Map<String, Object> params, ThorCallback<GetUserBankListBean> callback);

    /**
     * unbindBank, setPaymentPwd, uploadAsk, uploadAuthKey, enableBiometrics, disableBiometrics and
     * uploadVerifyError all deliver a bare Boolean rather than a model.
     */
    Cancellable unbindBank(String url, Map<String, Object> params, ThorCallback<Boolean> callback);

    Cancellable checkOldPwd(String url, Map<String, Object> params, ThorCallback<CheckOldPwdResultBean> callback);

    Cancellable setPaymentPwd(String url, Map<String, Object> params, ThorCallback<Boolean> callback);

    Cancellable supportBanks(String url, Map<String, Object> params, ThorCallback<GetSupportBanksBean> callback);

    Cancellable cardBinInfo(String url, Map<String, Object> params, ThorCallback<CardBinInfoModel> callback);

    Cancellable bindCard(String url, Map<String, Object> params, ThorCallback<BindCardResultModel> callback);

    /**
     * checkBindCardInfo and checkUserSms both deliver SmsResult.
     */
    Cancellable checkBindCardInfo(String url, Map<String, Object> params, ThorCallback<SmsResult> callback);

    Cancellable submitCheckBankcardCode(String url, Map<String, Object> params, ThorCallback<CheckBankcardCodeResultModel> callback);

    /**
     * This is the only endpoint returning ChannelInfoModel, the result of both IPayAPI channel
     * lookups, by bank and by id. ChannelInfoRequest calls it with channelInfo.do.
     */
    Cancellable channelInfo(String url, Map<String, Object> params, ThorCallback<ChannelInfoModel> callback);

    Cancellable checkUserSms(String url, Map<String, Object> params, ThorCallback<SmsResult> callback);

    Cancellable uploadAsk(String url, Map<String, Object> params, ThorCallback<Boolean> callback);

    Cancellable uploadAuthKey(String url, Map<String, Object> params, ThorCallback<Boolean> callback);

    Cancellable challengeFactor(String url, Map<String, Object> params, ThorCallback<String> callback);

    Cancellable enableBiometrics(String url, Map<String, Object> params, ThorCallback<Boolean> callback);

    Cancellable disableBiometrics(String url, Map<String, Object> params, ThorCallback<Boolean> callback);

    Cancellable payByBiometrics(String url, Map<String, Object> params, ThorCallback<PaySubmitBean> callback);

    /**
     * The callback's result type is Void, so there is no value to read from it.
     */
    Cancellable rejectBiometrics(String url, Map<String, Object> params, ThorCallback<Void> callback);

    Cancellable fastPay(String url, Map<String, Object> params, ThorCallback<FastPayInfo> callback);

    Cancellable popupInfo(String url, Map<String, Object> params, ThorCallback<PopupInfo> callback);

    Cancellable bioValidate(String url, Map<String, Object> params, ThorCallback<ValidateInfo> callback);

    Cancellable uploadVerifyError(String url, Map<String, Object> params, ThorCallback<Boolean> callback);
}
