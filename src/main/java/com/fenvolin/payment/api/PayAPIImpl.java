/*
 * Implements the payment SDK's public API on top of a shared PayThorApi service. App-wide settings
 * (the app id, the WeChat app id and the last resumed Activity) live in static fields, so every
 * instance reads and overwrites the same values. Each request method builds a key/value map with a
 * helper, usually finishes it with buildCommonParams (device id, brand, model and the current
 * appId), wraps it in a request object and returns the Cancellable from execute. Because appId is
 * read when a map is built, registerAppId or init must run before requests for the id to be sent.
 * putString drops null and empty values while plain put keeps them, so the choice decides whether
 * a missing argument is left out or sent as null.
 */
package com.fenvolin.payment.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenvolin.lib.log.LoggerFactory;
import com.fenvolin.payment.Protocol;
import com.fenvolin.payment.e.PayConfig;
import com.fenvolin.payment.e.RejectBiometricsRequest;
import com.fenvolin.payment.e.BindCardRequest;
import com.fenvolin.payment.e.PayByBiometricsRequest;
import com.fenvolin.payment.e.CheckBindCardInfoRequest;
import com.fenvolin.payment.e.SubmitCheckBankcardCodeRequest;
import com.fenvolin.payment.e.CheckOldPwdRequest;
import com.fenvolin.payment.e.CheckPaymentStateRequest;
import com.fenvolin.payment.e.CheckUserSmsRequest;
import com.fenvolin.payment.e.DisableBiometricsRequest;
import com.fenvolin.payment.e.EnableBiometricsRequest;
import com.fenvolin.payment.e.FastPayRequest;
import com.fenvolin.payment.e.CardBinInfoRequest;
import com.fenvolin.payment.e.ChallengeFactorRequest;
import com.fenvolin.payment.e.ChannelInfoRequest;
import com.fenvolin.payment.e.InitPayInfoRequest;
import com.fenvolin.payment.e.PayTypeListRequest;
import com.fenvolin.payment.e.PrePayInfoRequest;
import com.fenvolin.payment.e.SupportBanksRequest;
import com.fenvolin.payment.e.UserBankListRequest;
import com.fenvolin.payment.e.PayByFreePasswordRequest;
import com.fenvolin.payment.e.PayWithPasswordRequest;
import com.fenvolin.payment.e.PayWithSmsCodeRequest;
import com.fenvolin.payment.e.PopupInfoRequest;
import com.fenvolin.payment.e.SendSmsCodeRequest;
import com.fenvolin.payment.e.SetPaymentPwdRequest;
import com.fenvolin.payment.e.UnbindBankRequest;
import com.fenvolin.payment.e.UploadAskRequest;
import com.fenvolin.payment.e.UploadAuthKeyRequest;
import com.fenvolin.payment.e.UploadVerifyErrorRequest;
import com.fenvolin.payment.e.BioValidateRequest;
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
import com.fenvolin.payment.model.PayChanelTypeInfo;
import com.fenvolin.payment.model.PaySubmitBean;
import com.fenvolin.payment.model.PayTypeInfo;
import com.fenvolin.payment.model.PayTypeListBean;
import com.fenvolin.payment.model.PopupInfo;
import com.fenvolin.payment.model.PrePayInfo;
import com.fenvolin.payment.model.SendSmsCodeBean;
import com.fenvolin.payment.model.SmsResult;
import com.fenvolin.payment.model.ValidateInfo;
import com.fenvolin.payment.request.PayResultModel;
import com.fenvolin.payment.soter.SoterErrorHelper;
import com.fenvolin.payment.soter.SoterSupportNetWrapper;
import com.fenvolin.payment.util.DeviceInfoUtil;
import com.fenvolin.payment.util.SoterPrefs;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.soter.core.model.ISoterLogger;
import com.tencent.soter.wrapper.SoterWrapperApi;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessNoExtResult;
import com.tencent.soter.wrapper.wrap_task.InitializeParam;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Each instance keeps its own Context and PayThorApi reference, while appId, wxAppId, the activity
 * holder and the tracker are static, so constructing or initialising a second instance replaces
 * what the first one set.
 */
public class PayAPIImpl implements IPayAPI {

    /**
     * Context from the constructor, used for the device id, WeChat API creation and Soter init; it
     * is a strong reference, so passing an Activity keeps that Activity reachable as long as this
     * object is.
     */
    private Context context;
    /**
     * Static and shared by all instances; set by registerAppId and init, and read by
     * buildCommonParams each time a map is built rather than captured at construction.
     */
    private static String appId = "";
    /**
     * Static WeChat app id; it is replaced only by a non-empty value, so a later call with an
     * empty id keeps the earlier one.
     */
    private static String wxAppId = "";
    /**
     * Weak reference to the most recently resumed Activity, written only by the lifecycle tracker,
     * so a finished Activity can still be garbage-collected, after which getCurrentActivity
     * returns null.
     */
    private static WeakReference<Activity> currentActivityHolder;
    /** The newest instance's lifecycle callback; it replaces the one before, so they don't pile up. */
    private static Application.ActivityLifecycleCallbacks activityTracker;
    /**
     * Looked up once in the constructor and handed to every request object this instance creates.
     */
    private PayThorApi thorApi;

    /**
     * Registers the activity tracker only when the context is an Activity or an Application; any
     * other Context type skips registration and leaves whatever tracker an earlier instance
     * registered still active.
     */
    public PayAPIImpl(Context context) {
        this.context = context;
        Application application = null;
        if (context instanceof Activity) {
            application = ((Activity) context).getApplication();
        } else if (context instanceof Application) {
            application = (Application) context;
        }

        if (application != null) {
            // Removes the tracker stored by an earlier instance before adding a new one, so only
            // one tracker writes currentActivityHolder; on the very first construction the static
            // field is still null.
            application.unregisterActivityLifecycleCallbacks(activityTracker);
            // The assignment inside the call stores the new callback in the static field, which is
            // what lets the next instance unregister it.
            application.registerActivityLifecycleCallbacks(activityTracker = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // currentActivityHolder is static, so all instances share one "last resumed
                    // activity".
                    if (currentActivityHolder != null) {
                        // Only onActivityResumed updates the holder; the paused, stopped and
                        // destroyed callbacks do nothing, so the holder keeps pointing at the last
                        // resumed Activity until another one resumes or it is collected.
                        currentActivityHolder.clear();
                    }
                    currentActivityHolder = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
        // Every request method of this instance passes this service to its request object.
        thorApi = ThorManager.getInstance().getService(PayThorApi.class);
    }

    @Override
    public Activity getCurrentActivity() {
        if (currentActivityHolder != null) {
            return currentActivityHolder.get();
        } else {
            return null;
        }
    }

    //------------------------------公有方法---------------------------//
    @Override
    public void registerWXAppId(String appId) {
        // A null or empty id is ignored, leaving the previous wxAppId and skipping WeChat
        // registration.
        if (!TextUtils.isEmpty(appId)) {
            wxAppId = appId;
            // A fresh IWXAPI is created just to register the id and is not kept; getWXAPI builds
            // another one when asked.
            WXAPIFactory.createWXAPI(this.context, null).registerApp(appId);
        }
    }

    @Override
    public String getWXAppId() {
        return wxAppId;
    }

    @Override
    public String getAPPId() {
        return appId;
    }

    @Override
    public void setDebug(boolean isDebug) {
        // Switches Protocol between its test and online settings only; appId, wxAppId and Soter
        // are left as they are.
        if (isDebug) {
            Protocol.changeToTest();
        } else {
            Protocol.changeToOnline();
        }
    }

    @Override
    public void registerAppId(String appId) {
        // this.appId assigns the static field, so every instance sees the new value;
        // PayConfig.appId receives the same value.
        this.appId = appId;
        PayConfig.appId = appId;
        // Soter is initialised on every call, so calling both registerAppId and init starts it
        // twice.
        initSoter(this.context);
    }

    @Override
    public void init(String appId, String wxAppId) {
        // Does what registerAppId does, plus WeChat registration when wxAppId is non-empty.
        this.appId = appId;
        PayConfig.appId = appId;
        if (!TextUtils.isEmpty(wxAppId)) {
            this.wxAppId = wxAppId;
            WXAPIFactory.createWXAPI(this.context, null).registerApp(wxAppId);
        }
        initSoter(this.context);
    }

    /**
     * Builds Soter's InitializeParam, with a SoterSupportNetWrapper that receives this instance
     * and a logger bridge, then starts SoterWrapperApi, which reports through the callback. The
     * callback is the only place the one-time SoterPrefs flag is set.
     */
    private void initSoter(final Context context) {
        final InitializeParam param = new InitializeParam.InitializeParamBuilder()
                .setGetSupportNetWrapper(new SoterSupportNetWrapper(this))
                .setScenes(1001)
                .setSoterLogger(new ISoterLogger() {
                    // Each log level follows the same pattern: the tag argument s is ignored, a
                    // null or empty format string s1 writes nothing, and otherwise s1 is formatted
                    // with objects and sent to the default logger at the matching level.
                    @Override
                    public void v(String s, String s1, Object... objects) {
                        if (!TextUtils.isEmpty(s1)) {
                            try {
                                // String.format throws when s1 and objects don't match, for
                                // example "%d" given a String; the catch logs that failure so it
                                // does not escape into Soter.
                                LoggerFactory.getDefaultLogger().v(String.format(s1, objects));
                            } catch (Exception e) {
                                LoggerFactory.getDefaultLogger().e("soter log", e);
                            }
                        }
                    }

                    @Override
                    public void d(String s, String s1, Object... objects) {
                        if (!TextUtils.isEmpty(s1)) {
                            try {
                                LoggerFactory.getDefaultLogger().d(String.format(s1, objects));
                            } catch (Exception e) {
                                LoggerFactory.getDefaultLogger().e("soter log", e);
                            }
                        }
                    }

                    @Override
                    public void i(String s, String s1, Object... objects) {
                        if (!TextUtils.isEmpty(s1)) {
                            try {
                                LoggerFactory.getDefaultLogger().i(String.format(s1, objects));
                            } catch (Exception e) {
                                LoggerFactory.getDefaultLogger().e("soter log", e);
                            }
                        }
                    }

                    @Override
                    public void w(String s, String s1, Object... objects) {
                        if (!TextUtils.isEmpty(s1)) {
                            try {
                                LoggerFactory.getDefaultLogger().w(String.format(s1, objects));
                            } catch (Exception e) {
                                LoggerFactory.getDefaultLogger().e("soter log", e);
                            }
                        }
                    }

                    @Override
                    public void e(String s, String s1, Object... objects) {
                        if (!TextUtils.isEmpty(s1)) {
                            try {
                                LoggerFactory.getDefaultLogger().e(String.format(s1, objects));
                            } catch (Exception e) {
                                LoggerFactory.getDefaultLogger().e("soter log", e);
                            }
                        }
                    }

                    @Override
                    public void printErrStackTrace(String s, Throwable throwable, String s1) {
                        // Only a non-null throwable is logged, with s1 as the message; a null
                        // throwable writes nothing.
                        if (throwable != null) {
                            LoggerFactory.getDefaultLogger().e(s1, throwable);
                        }
                    }
                }).build();
        // Uses this.context while the callback reads the context argument; both are the same
        // object because both callers pass this.context.
        SoterWrapperApi.init(this.context, new SoterProcessCallback<SoterProcessNoExtResult>() {
            @Override
            public void onResult(SoterProcessNoExtResult soterProcessNoExtResult) {
                LoggerFactory.getDefaultLogger().d("soter init " + (soterProcessNoExtResult.isSuccess() ? "success" : "fail"));
                // A failed init writes only the debug line above. On success, the SoterPrefs flag
                // lets SoterErrorHelper.handle run only the first time init succeeds while the
                // stored flag is unset.
                if (soterProcessNoExtResult.isSuccess()) {
                    if (!SoterPrefs.isInitialized(context)) {
                        SoterErrorHelper.handle("initSoter");
                        // The flag is set after handle, so if handle threw, the flag would stay
                        // unset and handle would run again on the next successful init.
                        SoterPrefs.setInitialized(context, true);
                    }
                }
            }
        }, param);
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public IWXAPI getWXAPI() {
        // Returns a new IWXAPI on every call instead of a cached one.
        return WXAPIFactory.createWXAPI(this.context, null);
    }

    //----------------------------支付接口----------------------------//

    @Override
    public Cancellable requestPrePayInfo(String ucid, String cardId, String token, String ct, String orderAmount, String promotionCode, PayTypeInfo payTypeInfo, ThorCallback<PrePayInfo> callback) {
        // The map comes from buildRequestPrePayParams and is sent through PrePayInfoRequest; the
        // returned Cancellable is whatever execute returns.
        Map<String, Object> params = buildRequestPrePayParams(ucid, cardId, token, ct, orderAmount, promotionCode, payTypeInfo);
        return new PrePayInfoRequest(thorApi, params).execute(callback);
    }

    /**
     * A saved card adds bankCardId, a channel adds instId and instCode, and any non-null
     * PayTypeInfo adds dbcr and platForm; another subclass gets only those two. The user fields go
     * through plain put, so a null ucid, cardId, token or ct is stored as a null entry rather than
     * omitted.
     */
    Map<String, Object> buildRequestPrePayParams(String ucid, String cardId, String token, String ct, String orderAmount, String promotionCode, PayTypeInfo payTypeInfo) {
        Map<String, Object> params = new HashMap<>();
        if (payTypeInfo != null) {
            if (payTypeInfo instanceof BankCardTypeInfo) {//获取银行卡列表的卡付钱
                BankCardTypeInfo typeInfo = (BankCardTypeInfo) payTypeInfo;
                params.put("bankCardId", typeInfo.bankCardId);
            } else if (payTypeInfo instanceof PayChanelTypeInfo) {//获取支付渠道的支付方式
                PayChanelTypeInfo chanelInfo = (PayChanelTypeInfo) payTypeInfo;
                // Ids of zero or below are left out; an id of 12 is sent as the string "12".
                if (chanelInfo.id > 0) {
                    params.put("instId", String.valueOf(chanelInfo.id));
                }
                if (!TextUtils.isEmpty(chanelInfo.code)) {
                    params.put("instCode", chanelInfo.code);
                }
            }
            params.put("dbcr", payTypeInfo.dbcr);
            params.put("platForm", payTypeInfo.platform);
        }
        if (!TextUtils.isEmpty(promotionCode)) {
            params.put("promotionCode", promotionCode);
        }

        params.put("buyerId", ucid);
        params.put("uss", cardId);
        params.put("token", token);
        params.put("ct", ct);

        buildCommonParams(params);

        // orderAmount is added only when non-empty; adding it after buildCommonParams is harmless
        // because none of the common keys is named orderAmount.
        if (!TextUtils.isEmpty(orderAmount)) {
            params.put("orderAmount", orderAmount);
        }
        return params;
    }

    @Override
    public Cancellable requestPrePayInfo(String ucid, String cardId, String token, String ct, String promotionCode, PayTypeInfo payTypeInfo, BindCardInfo bindCardInfo, ThorCallback<PrePayInfo> callback) {
        // Overload that sends both the chosen PayTypeInfo and newly entered card details in one
        // pre-pay request.
        Map<String, Object> params = buildPrePayInfoParams(ucid, cardId, token, ct, promotionCode, payTypeInfo, bindCardInfo);
        return new PrePayInfoRequest(thorApi, params).execute(callback);
    }

    /**
     * payTypeInfo may be null, but bindCardInfo must be non-null because its fields are read
     * without a check.
     */
    Map<String, Object> buildPrePayInfoParams(String ucid, String cardId, String token, String ct, String promotionCode, PayTypeInfo payTypeInfo, BindCardInfo bindCardInfo) {
        Map<String, Object> params = new HashMap<>();
        if (payTypeInfo != null) {
            if (payTypeInfo instanceof BankCardTypeInfo) {//获取银行卡列表的卡付钱
                BankCardTypeInfo typeInfo = (BankCardTypeInfo) payTypeInfo;
                params.put("bankCardId", typeInfo.bankCardId);
            } else if (payTypeInfo instanceof PayChanelTypeInfo) {//获取支付渠道的支付方式
                PayChanelTypeInfo chanelInfo = (PayChanelTypeInfo) payTypeInfo;
                if (chanelInfo.id > 0) {
                    params.put("instId", String.valueOf(chanelInfo.id));
                }
                if (!TextUtils.isEmpty(chanelInfo.code)) {
                    params.put("instCode", chanelInfo.code);
                }
            }
            params.put("dbcr", payTypeInfo.dbcr);
            params.put("platForm", payTypeInfo.platform);
        }
        if (!TextUtils.isEmpty(promotionCode)) {
            putString(params, "promotionCode", promotionCode);
        }
        putString(params, "buyerId", ucid);
        putString(params, "uss", cardId);
        putString(params, "token", token);
        putString(params, "ct", ct);

        // Card fields go through putString, so blank ones are absent from the request rather than
        // sent empty.
        putString(params, "cardNo", bindCardInfo.cardNo);
        putString(params, "bankName", bindCardInfo.bankName);
        putString(params, "bankCode", bindCardInfo.bankCode);
        // Replaces the dbcr taken from payTypeInfo when bindCardInfo.dbcr is non-empty: with
        // payTypeInfo.dbcr "x" and bindCardInfo.dbcr "y" the map holds "y", but a null
        // bindCardInfo.dbcr keeps "x" because putString skips it.
        putString(params, "dbcr", bindCardInfo.dbcr);
        putString(params, "userName", bindCardInfo.userName);
        putString(params, "credentialType", bindCardInfo.credentialType);
        putString(params, "credentialNum", bindCardInfo.credentialNumber);
        putString(params, "validityDate", bindCardInfo.validityDate);
        putString(params, "cvvNum", bindCardInfo.cvvNum);
        putString(params, "phoneNum", bindCardInfo.phoneNumber);

        buildCommonParams(params);
        return params;
    }

    @Override
    public Cancellable requestPrePayInfo(String ucid, String cardId, String token, String ct, String orderAmount, String promotionCode, BindCardInfo payTypeInfo, ThorCallback<PrePayInfo> callback) {
        // Pre-pay overload without a PayTypeInfo: only the user fields, the card details and an
        // optional orderAmount are sent.
        Map<String, Object> params = buildPrePayInfoParams(ucid, cardId, token, ct, orderAmount, promotionCode, payTypeInfo);
        return new PrePayInfoRequest(thorApi, params).execute(callback);
    }

    /**
     * info must be non-null; promotionCode uses put but only after the empty check, so it behaves
     * like putString.
     */
    Map<String, Object> buildPrePayInfoParams(String ucid, String cardId, String token, String ct, String orderAmount, String promotionCode, BindCardInfo info) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(promotionCode)) {
            params.put("promotionCode", promotionCode);
        }
        putString(params, "buyerId", ucid);
        putString(params, "uss", cardId);
        putString(params, "token", token);
        putString(params, "ct", ct);
        putString(params, "cardNo", info.cardNo);
        putString(params, "bankName", info.bankName);
        putString(params, "bankCode", info.bankCode);
        putString(params, "dbcr", info.dbcr);
        putString(params, "userName", info.userName);
        putString(params, "credentialType", info.credentialType);
        putString(params, "credentialNum", info.credentialNumber);
        putString(params, "validityDate", info.validityDate);
        putString(params, "cvvNum", info.cvvNum);
        putString(params, "phoneNum", info.phoneNumber);
        buildCommonParams(params);
        if (!TextUtils.isEmpty(orderAmount)) {
            putString(params, "orderAmount", orderAmount);
        }
        return params;
    }

    @Override
    public Cancellable requestPayTypeListInfo(String ucid, String cardId, String token, String ct, String seType, ThorCallback<PayTypeListBean> callback) {
        // Asks for the available payment types; the builder fixes apiVersion to "2".
        Map<String, Object> params = buildPayTypeListInfoParams(ucid, cardId, token, ct, seType);
        return new PayTypeListRequest(thorApi, params).execute(callback);
    }

    /**
     * Uses plain put throughout, so a null seType or user field is stored as a null entry.
     */
    Map<String, Object> buildPayTypeListInfoParams(String ucid, String cardId, String token, String ct, String seType) {
        final Map<String, Object> params = new HashMap<>();
        params.put("buyerId", ucid);
        params.put("uss", cardId);
        params.put("token", token);
        params.put("ct", ct);
        params.put("apiVersion", "2");
        params.put("seType", seType);
        buildCommonParams(params);
        return params;
    }

    /**
     * Adds the device id, a fixed "Android" deviceType, brand, model and the static appId. Any
     * value already stored under one of these five keys is replaced, while keys added afterwards,
     * such as orderAmount in the pre-pay builders, are unaffected.
     */
    private void buildCommonParams(final Map<String, Object> params) {
        params.put("cuid", DeviceInfoUtil.getCuid(this.context));
        params.put("deviceType", "Android");
        params.put("brand", DeviceInfoUtil.getBrand());
        params.put("machine_model", DeviceInfoUtil.getModel());
        // Read at call time, so a map built before registerAppId or init carries the field's
        // initial value.
        params.put("appId", this.appId);
    }

    /**
     * The same device keys without appId; buildCheckPaymentStateParams is its only caller.
     */
    private void buildCommonParamsObject(final Map<String, Object> params) {
        params.put("cuid", DeviceInfoUtil.getCuid(this.context));
        params.put("deviceType", "Android");
        params.put("brand", DeviceInfoUtil.getBrand());
        params.put("machine_model", DeviceInfoUtil.getModel());
    }

    @Override
    public Cancellable requestPayWithPassword(final String ucid, final String cardId, final String token, final String ct, final String notifyToken, final String paymentPwd, final String promotionCode, final BankCardTypeInfo bankCardTypeInfo, final ThorCallback<PaySubmitBean> callback) {
        // Pays with a saved card and password through PayWithPasswordRequest.
        final Map<String, Object> params = buildPayWithPasswordParams(ucid, cardId, token, ct, notifyToken, paymentPwd, promotionCode, bankCardTypeInfo);
        return new PayWithPasswordRequest(thorApi, params).execute(callback);
    }

    @Override
    public Cancellable requestPayByFreePassword(final String ucid, final String cardId, final String token, final String ct, final String notifyToken, final String promotionCode, final BankCardTypeInfo bankCardTypeInfo, final ThorCallback<PaySubmitBean> callback) {
        // Passes null as the password, so the map carries no "pwd" key and otherwise matches the
        // password payment.
        final Map<String, Object> params = buildPayWithPasswordParams(ucid, cardId, token, ct, notifyToken, null, promotionCode, bankCardTypeInfo);
        return new PayByFreePasswordRequest(thorApi, params).execute(callback);
    }

    /**
     * bankCardTypeInfo must be non-null because bankCardId is read directly. notifyToken,
     * promotionCode and the password are added only when non-empty, while buyerId, uss, ct and
     * token use put and can be stored as null.
     */
    Map<String, Object> buildPayWithPasswordParams(final String ucid, final String cardId, final String token, final String ct, final String notifyToken, final String paymentPwd, final String promotionCode, final BankCardTypeInfo bankCardTypeInfo) {
        final Map<String, Object> params = new HashMap<>();
        params.put("buyerId", ucid);
        params.put("uss", cardId);
        params.put("ct", ct);
        if (!TextUtils.isEmpty(notifyToken)) {
            params.put("notifyToken", notifyToken);
        }
        if (!TextUtils.isEmpty(promotionCode)) {
            params.put("promotionCode", promotionCode);
        }
        params.put("token", token);
        params.put("bankCardId", bankCardTypeInfo.bankCardId);
        if (!TextUtils.isEmpty(paymentPwd)) {
            params.put("pwd", paymentPwd);
        }
        buildCommonParams(params);
        return params;
    }

    @Override
    public Cancellable requestPayWithSmsCode(final String ucid, final String cardId, final String token, final String ct, final String notifyToken, final String message, final String promotionCode, final ThorCallback<PayBySmsCodeResult> callback) {
        final Map<String, Object> params = buildPayWithSmsCodeParams(ucid, cardId, token, ct, notifyToken, message, promotionCode);
        return new PayWithSmsCodeRequest(thorApi, params).execute(callback);
    }

    /**
     * Every field except promotionCode goes through putString, so null or empty values, including
     * message and notifyToken, are left out.
     */
    Map<String, Object> buildPayWithSmsCodeParams(final String ucid, final String cardId, final String token, final String ct, final String notifyToken, final String message, final String promotionCode) {
        final Map<String, Object> params = new HashMap<>();
        putString(params, "buyerId", ucid);
        putString(params, "uss", cardId);
        putString(params, "ct", ct);
        putString(params, "token", token);
        putString(params, "message", message);
        putString(params, "notifyToken", notifyToken);
        if (!TextUtils.isEmpty(promotionCode)) {
            params.put("promotionCode", promotionCode);
        }
        buildCommonParams(params);
        return params;
    }

    @Override
    public Cancellable requestSendSmsCode(final String ucid, final String cardId, final String token, final String ct, final String bankCardId, final String promotionCode, final ThorCallback<SendSmsCodeBean> callback) {
        // Requests an SMS code for a saved card identified by bankCardId.
        final Map<String, Object> params = buildSendSmsCodeParams(ucid, cardId, token, ct, bankCardId, promotionCode);
        return new SendSmsCodeRequest(thorApi, params).execute(callback);
    }

    Map<String, Object> buildSendSmsCodeParams(final String ucid, final String cardId, final String token, final String ct, final String bankCardId, final String promotionCode) {
        final Map<String, Object> params = new HashMap<>();
        putString(params, "buyerId", ucid);
        putString(params, "uss", cardId);
        putString(params, "ct", ct);
        putString(params, "token", token);
        putString(params, "bankCardId", bankCardId);
        if (!TextUtils.isEmpty(promotionCode)) {
            params.put("promotionCode", promotionCode);
        }
        buildCommonParams(params);
        return params;
    }

    @Override
    public Cancellable requestSendSmsCode(String ucid, String cardId, String token, String ct, BindCardInfo bindCardInfo, String promotionCode, ThorCallback<SendSmsCodeBean> callback) {
        // Variant for a card that is not yet saved: the card details are sent instead of a
        // bankCardId.
        final Map<String, Object> params = buildSendSmsCodeParams(ucid, cardId, token, ct, bindCardInfo, promotionCode);
        return new SendSmsCodeRequest(thorApi, params).execute(callback);
    }

    /**
     * info must be non-null; unlike the pre-pay and bind-card builders, this map carries no
     * bankName.
     */
    Map<String, Object> buildSendSmsCodeParams(String ucid, String cardId, String token, String ct, BindCardInfo info, String promotionCode) {
        final Map<String, Object> params = new HashMap<>();
        putString(params, "buyerId", ucid);
        putString(params, "uss", cardId);
        putString(params, "ct", ct);
        putString(params, "token", token);
        putString(params, "cardNo", info.cardNo);
        putString(params, "bankCode", info.bankCode);
        putString(params, "dbcr", info.dbcr);
        putString(params, "userName", info.userName);
        putString(params, "credentialNum", info.credentialNumber);
        putString(params, "credentialType", info.credentialType);
        putString(params, "validityDate", info.validityDate);
        putString(params, "cvvNum", info.cvvNum);
        putString(params, "phoneNum", info.phoneNumber);
        if (!TextUtils.isEmpty(promotionCode)) {
            params.put("promotionCode", promotionCode);
        }
        buildCommonParams(params);
        return params;
    }

    @Override
    public Cancellable checkPaymentState(String ucid, String cardId, final String token, final String ct, String notifyToken, String promotionCode, ThorCallback<PayResultModel> callback) {
        final Map<String, Object> params = buildCheckPaymentStateParams(ucid, cardId, token, ct, notifyToken, promotionCode);
        CheckPaymentStateRequest request = new CheckPaymentStateRequest(thorApi, params);
        return request.execute(callback);
    }

    /**
     * Uses put throughout, so null arguments are kept as null entries. promotionCode is sent under
     * the key "nextFlow", and the device keys come from buildCommonParamsObject, so no appId is
     * included.
     */
    Map<String, Object> buildCheckPaymentStateParams(String ucid, String cardId, String token, String ct, String notifyToken, String promotionCode) {
        final Map<String, Object> params = new HashMap<>();
        params.put("buyerId", ucid);
        params.put("uss", cardId);
        params.put("ct", ct);
        params.put("token", token);
        params.put("notifyToken", notifyToken);
        params.put("nextFlow", promotionCode);
        buildCommonParamsObject(params);
        return params;
    }

    @Override
    public Cancellable requestInitPayInfo(String ucid, String cardId, String token, String ct, ThorCallback<InitPayInfo> callback) {
        // Sends only the user fields plus the common keys.
        final Map<String, Object> params = buildInitPayInfoParams(ucid, cardId, token, ct);
        return new InitPayInfoRequest(thorApi, params).execute(callback);
    }

    Map<String, Object> buildInitPayInfoParams(String ucid, String cardId, String token, String ct) {
        final Map<String, Object> params = new HashMap<>();
        putString(params, "buyerId", ucid);
        putString(params, "uss", cardId);
        putString(params, "token", token);
        putString(params, "ct", ct);
        buildCommonParams(params);
        return params;
    }

    @Override
    public Cancellable requestUserBankList(String buyerId, String uss, String token, final int bioType, final String techinicalParty, final ThorCallback<GetUserBankListBean> callback) {
        // The base map holds only buyerId and uss. bioType is added as text, technicalParty is
        // dropped when empty, and the common keys are added here because buildUserBankListParams
        // does not add them.
        final Map<String, Object> params = buildUserBankListParams(buyerId, uss);
        putString(params, "bioType", String.valueOf(bioType));
        putString(params, "technicalParty", techinicalParty);
        buildCommonParams(params);
        return new UserBankListRequest(thorApi, params).execute(callback);
    }

    /**
     * Returns only the two user keys; callers must add the common keys themselves.
     */
    Map<String, Object> buildUserBankListParams(String ucid, String cardId) {
        final Map<String, Object> params = new HashMap<>();
        putString(params, "buyerId", ucid);
        putString(params, "uss", cardId);
        return params;
    }

    @Override
    public Cancellable requestUnbindBank(String ucid, String cardId, String bankCardId, ThorCallback<Boolean> callback) {
        final Map<String, Object> params = buildUnbindBankParams(ucid, cardId, bankCardId);
        return new UnbindBankRequest(thorApi, params).execute(callback);
    }

    /**
     * Unbinding sends only buyerId, uss and bankCardId, with no device keys or appId.
     */
    Map<String, Object> buildUnbindBankParams(String ucid, String cardId, String bankCardId) {
        final Map<String, Object> params = new HashMap<>();
        putString(params, "buyerId", ucid);
        putString(params, "uss", cardId);
        putString(params, "bankCardId", bankCardId);
        return params;
    }

    @Override
    public Cancellable requestCheckOldPwd(String ucid, String cardId, String oldPwd, ThorCallback<CheckOldPwdResultBean> callback) {
        final Map<String, Object> params = buildCheckOldPwdParams(ucid, cardId, oldPwd);
        return new CheckOldPwdRequest(thorApi, params).execute(callback);
    }

    /**
     * Sends only buyerId, uss and oldPwd, without common keys.
     */
    Map<String, Object> buildCheckOldPwdParams(String ucid, String cardId, String oldPwd) {
        final Map<String, Object> params = new HashMap<>();
        putString(params, "buyerId", ucid);
        putString(params, "uss", cardId);
        putString(params, "oldPwd", oldPwd);
        return params;
    }

    @Override
    public Cancellable requestSetPaymentPwd(String ucid, String cardId, String ticket, String newPwd, ThorCallback<Boolean> callback) {
        final Map<String, Object> params = buildSetPaymentPwdParams(ucid, cardId, ticket, newPwd);
        return new SetPaymentPwdRequest(thorApi, params).execute(callback);
    }

    /**
     * The third parameter, named oldPwd, receives the ticket from requestSetPaymentPwd and is sent
     * under "ticket".
     */
    Map<String, Object> buildSetPaymentPwdParams(String ucid, String cardId, String oldPwd, String newPwd) {
        final Map<String, Object> params = new HashMap<>();
        putString(params, "buyerId", ucid);
        putString(params, "uss", cardId);
        putString(params, "ticket", oldPwd);
        putString(params, "newPwd", newPwd);
        buildCommonParams(params);
        return params;
    }

    @Override
    public Cancellable requestSupportBanks(String ucid, String cardId, ThorCallback<GetSupportBanksBean> callback) {
        final Map<String, Object> params = buildSupportBanksParams(ucid, cardId);
        SupportBanksRequest request = new SupportBanksRequest(this.thorApi, params);
        return request.execute(callback);
    }

    /**
     * Sends only buyerId and uss, without common keys.
     */
    Map<String, Object> buildSupportBanksParams(String ucid, String cardId) {
        final Map<String, Object> params = new HashMap<>();
        putString(params, "buyerId", ucid);
        putString(params, "uss", cardId);
        return params;
    }

    @Override
    public Cancellable requestCardBinInfo(String token, String ucid, String cardId, String cardNo, String bizFlow, ThorCallback<CardBinInfoModel> callback) {
        CardBinInfoRequest request = new CardBinInfoRequest(this.thorApi, buildCardBinInfoParams(token, ucid, cardId, cardNo, bizFlow));
        return request.execute(callback);
    }

    /**
     * apiVersion is fixed to "2". token and bizFlow are optional, and bizFlow is sent under
     * "promotionCode".
     */
    Map<String, Object> buildCardBinInfoParams(String token, String ucid, String cardId, String cardNo, String bizFlow) {
        final Map<String, Object> params = new HashMap<>();
        putString(params, "buyerId", ucid);
        putString(params, "uss", cardId);
        putString(params, "cardNo", cardNo);
        putString(params, "apiVersion", "2");
        if (!TextUtils.isEmpty(bizFlow)) {
            putString(params, "promotionCode", bizFlow);
        }

        if (!TextUtils.isEmpty(token)) {
            putString(params, "token", token);
        }

        buildCommonParams(params);
        return params;
    }

    @Override
    public Cancellable requestBindCard(String ucid, String cardId, BindCardInfo bindCardInfo, ThorCallback<BindCardResultModel> callback) {
        final Map<String, Object> params = buildBindCardParams(ucid, cardId, bindCardInfo);
        BindCardRequest request = new BindCardRequest(this.thorApi, params);
        return request.execute(callback);
    }

    /**
     * bindCardInfo must be non-null; each card field goes through putString, so blank ones are
     * omitted.
     */
    Map<String, Object> buildBindCardParams(String ucid, String cardId, BindCardInfo bindCardInfo) {
        final Map<String, Object> params = new HashMap<>();
        putString(params, "buyerId", ucid);
        putString(params, "uss", cardId);
        putString(params, "cardNo", bindCardInfo.cardNo);
        putString(params, "bankName", bindCardInfo.bankName);
        putString(params, "bankCode", bindCardInfo.bankCode);
        putString(params, "dbcr", bindCardInfo.dbcr);
        putString(params, "userName", bindCardInfo.userName);
        putString(params, "credentialType", bindCardInfo.credentialType);
        putString(params, "credentialNum", bindCardInfo.credentialNumber);
        putString(params, "validityDate", bindCardInfo.validityDate);
        putString(params, "cvvNum", bindCardInfo.cvvNum);
        putString(params, "phoneNum", bindCardInfo.phoneNumber);
        buildCommonParams(params);
        return params;
    }

    @Override
    public Cancellable requestCheckBindCardInfo(String ucid, String cardId, String bankCardId, String userName, String bankCardNo, String validityDate, String phoneNum, ThorCallback<SmsResult> callback) {
        final Map<String, Object> params = buildCheckBindCardInfoParams(ucid, cardId, bankCardId, userName, bankCardNo, validityDate, phoneNum);
        CheckBindCardInfoRequest request = new CheckBindCardInfoRequest(this.thorApi, params);
        return request.execute(callback);
    }

    Map<String, Object> buildCheckBindCardInfoParams(String ucid, String cardId, String bankCardId, String userName, String bankCardNo, String validityDate, String phoneNum) {
        final Map<String, Object> params = new HashMap<>();
        putString(params, "buyerId", ucid);
        putString(params, "uss", cardId);
        putString(params, "userName", userName);
        putString(params, "credentialNum", bankCardNo);
        putString(params, "bankCardId", bankCardId);
        putString(params, "validityDate", validityDate);
        putString(params, "phoneNum", phoneNum);
        buildCommonParams(params);
        return params;
    }

    @Override
    public Cancellable requestSubmitCheckBandcardCode(String ucid, String cardId, String telephone, String captcha, int checktype, ThorCallback<CheckBankcardCodeResultModel> callback) {
        final Map<String, Object> params = buildSubmitCheckBandcardCodeParams(ucid, cardId, telephone, captcha, checktype);
        SubmitCheckBankcardCodeRequest request = new SubmitCheckBankcardCodeRequest(this.thorApi, params);
        return request.execute(callback);
    }

    Map<String, Object> buildSubmitCheckBandcardCodeParams(String ucid, String cardId, String telephone, String captcha, int checktype) {
        final Map<String, Object> params = new HashMap<>();
        putString(params, "buyerId", ucid);
        putString(params, "uss", cardId);
        putString(params, "telephone", telephone);
        putString(params, "captcha", captcha);
        // The int check type is sent as text under "type"; a value of 2 becomes "2".
        putString(params, "type", String.valueOf(checktype));
        buildCommonParams(params);
        return params;
    }

    @Override
    public Cancellable requestChannelInfoByBank(String token, String ct, String bankCardNo, String cardNo, String openPlatForm, ThorCallback<ChannelInfoModel> callback) {
        final Map<String, Object> params = buildChannelInfoByBankParams(token, ct, bankCardNo, cardNo, openPlatForm);
        ChannelInfoRequest request = new ChannelInfoRequest(this.thorApi, params);
        return request.execute(callback);
    }

    /**
     * ct is sent under "payMode". The remaining fields use putString and are dropped when empty.
     */
    Map<String, Object> buildChannelInfoByBankParams(String token, String ct, String bankCardNo, String cardNo, String openPlatForm) {
        final Map<String, Object> params = new HashMap<>();
        putString(params, "token", token);
        putString(params, "payMode", ct);
        putString(params, "cardNo", bankCardNo);
        putString(params, "bankCode", cardNo);
        putString(params, "dbcr", openPlatForm);
        // These two keys are put directly because putString would drop empty values; this way they
        // are always present.
        params.put("instCode", "");
        params.put("platForm", "");
        buildCommonParams(params);
        return params;
    }

    @Override
    public Cancellable requestChannelInfoById(String token, String ct, String bankCardId, ThorCallback<ChannelInfoModel> callback) {
        // Channel lookup for a saved card; its builder skips buildCommonParams, so no device keys
        // or appId are sent.
        final Map<String, Object> params = buildChannelInfoByIdParams(token, ct, bankCardId);
        ChannelInfoRequest request = new ChannelInfoRequest(this.thorApi, params);
        return request.execute(callback);
    }

    @Override
    public String getSDKVersion() {
        return "4.9.0";
    }

    @Override
    public Cancellable requestCheckUserSms(String token, final String ct, int sms, ThorCallback<SmsResult> callback) {
        // The int is stored as an Integer object under "type", not converted to text the way
        // bioType and the salt lengths are elsewhere.
        final Map<String, Object> params = new HashMap<>();
        putString(params, "buyerId", token);
        putString(params, "uss", ct);
        params.put("type", sms);
        buildCommonParams(params);
        CheckUserSmsRequest request = new CheckUserSmsRequest(this.thorApi, params);
        return request.execute(callback);
    }

    @Override
    public Cancellable uploadASK(String buyerId, String uss, String appId, String askJson, String bioSign, int bioType, ThorCallback<Boolean> callback) {
        final Map<String, Object> params = new HashMap<>();
        putString(params, "buyerId", buyerId);
        putString(params, "uss", uss);
        putString(params, "askJson", askJson);
        putString(params, "bioSign", bioSign);
        // bioType is converted to text, so 1 is sent as "1"; askJson and bioSign are omitted when
        // empty.
        putString(params, "bioType", String.valueOf(bioType));
        buildCommonParams(params);
        UploadAskRequest request = new UploadAskRequest(this.thorApi, params);
        return request.execute(callback);
    }

    @Override
    public Cancellable uploadAuthKey(String buyerId, String uss, String appId, String authKey, String bioSign, int bioType, ThorCallback<Boolean> callback) {
        final Map<String, Object> params = new HashMap<>();
        putString(params, "buyerId", buyerId);
        putString(params, "uss", uss);
        putString(params, "authKey", authKey);
        putString(params, "bioSign", bioSign);
        putString(params, "bioType", String.valueOf(bioType));
        buildCommonParams(params);
        UploadAuthKeyRequest request = new UploadAuthKeyRequest(this.thorApi, params);
        return request.execute(callback);
    }

    @Override
    public Cancellable getChallengeFactor(String buyerId, String uss, int bioType, String technicalParty, ThorCallback<String> callback) {
        // Sends buyerId, uss and bioType with the common keys; the challenge arrives in the
        // callback as a String.
        final Map<String, Object> params = new HashMap<>();
        putString(params, "buyerId", buyerId);
        putString(params, "uss", uss);
        putString(params, "bioType", String.valueOf(bioType));
        buildCommonParams(params);
        ChallengeFactorRequest request = new ChallengeFactorRequest(this.thorApi, params);
        return request.execute(callback);
    }

    @Override
    public Cancellable enableBiometricsStatus(String buyerId, String uss, int bioType, String appId,
                                              String technicalParty, String ticket, String bioSign,
                                              String authJson, int signatureSaltLength,
                                              ThorCallback<Boolean> callback) {
        final Map<String, Object> params = new HashMap<>();
        // The literal "1" here and "2" in disableBiometricsStatus distinguish the two calls, which
        // otherwise send the same buyerId, uss, bioType and technicalParty keys.
        putString(params, "type", "1");
        putString(params, "buyerId", buyerId);
        putString(params, "uss", uss);
        putString(params, "bioType", String.valueOf(bioType));
        putString(params, "technicalParty", technicalParty);
        putString(params, "ticket", ticket);
        putString(params, "bioSign", bioSign);
        putString(params, "authJson", authJson);
        // The salt length is sent as text, for example 32 becomes "32".
        putString(params, "signatureSaltLength", String.valueOf(signatureSaltLength));
        buildCommonParams(params);
        EnableBiometricsRequest request = new EnableBiometricsRequest(this.thorApi, params);
        return request.execute(callback);
    }

    @Override
    public Cancellable disableBiometricsStatus(String buyerId, String uss, int bioType, String technicalParty, ThorCallback<Boolean> callback) {
        final Map<String, Object> params = new HashMap<>();
        putString(params, "type", "2");
        putString(params, "buyerId", buyerId);
        putString(params, "uss", uss);
        putString(params, "bioType", String.valueOf(bioType));
        putString(params, "technicalParty", technicalParty);
        buildCommonParams(params);
        DisableBiometricsRequest request = new DisableBiometricsRequest(this.thorApi, params);
        return request.execute(callback);
    }

    @Override
    public Cancellable requestPayByBiometrics(final String ucid, final String cardId, final String token, final String ct, final String notifyToken, final String promotionCode, int bioType, String bioSign, String authJson, int signatureSaltLength, final BankCardTypeInfo bankCardTypeInfo, final ThorCallback<PaySubmitBean> callback) {
        // Reuses the password builder with an empty password, so no "pwd" key is sent, then adds
        // the biometric fields; bankCardTypeInfo must be non-null.
        final Map<String, Object> params = buildPayWithPasswordParams(ucid, cardId, token, ct, notifyToken, "", promotionCode, bankCardTypeInfo);
        putString(params, "bioType", String.valueOf(bioType));
        putString(params, "bioSign", bioSign);
        putString(params, "authJson", authJson);
        // technicalParty is always "soter" here, whatever the caller uses elsewhere.
        putString(params, "technicalParty", "soter");
        putString(params, "signatureSaltLength", String.valueOf(signatureSaltLength));
        // The password builder already added the common keys; calling it again rewrites the same
        // five keys with freshly read values, appId included.
        buildCommonParams(params);
        PayByBiometricsRequest request = new PayByBiometricsRequest(this.thorApi, params);
        return request.execute(callback);
    }

    @Override
    public Cancellable rejectBiometrics(String uid, int bioType, ThorCallback<Void> callback) {
        // The uid argument is stored under "uss"; only that, bioType and the common keys are sent.
        final Map<String, Object> params = new HashMap<>();
        putString(params, "uss", uid);
        putString(params, "bioType", String.valueOf(bioType));
        buildCommonParams(params);
        RejectBiometricsRequest request = new RejectBiometricsRequest(this.thorApi, params);
        return request.execute(callback);
    }

    @Override
    public Cancellable fastPay(String ct, String token, String bizModel, ThorCallback<FastPayInfo> callback) {
        final Map<String, Object> params = new HashMap<>();
        putString(params, "ct", ct);
        putString(params, "token", token);
        // bizModel is sent under the key "ticket".
        putString(params, "ticket", bizModel);
        buildCommonParams(params);
        FastPayRequest request = new FastPayRequest(this.thorApi, params);
        return request.execute(callback);
    }

    @Override
    public Cancellable popupInfo(String ct, String token, ThorCallback<PopupInfo> callback) {
        final Map<String, Object> params = new HashMap<>();
        putString(params, "ct", ct);
        putString(params, "token", token);
        buildCommonParams(params);
        PopupInfoRequest request = new PopupInfoRequest(this.thorApi, params);
        return request.execute(callback);
    }

    @Override
    public Cancellable bioValidate(String ucid,
                                   String cardId,
                                   final String token,
                                   final String ct,
                                   int bioType,
                                   String bioSign,
                                   String bioSignData,
                                   int signatureSaltLength,
                                   ThorCallback<ValidateInfo> callback) {
        // Every field goes through putString, so empty signature data is omitted rather than sent
        // blank.
        final Map<String, Object> params = new HashMap<>();
        putString(params, "ct", ct);
        putString(params, "token", token);
        putString(params, "uss", cardId);
        putString(params, "buyerId", ucid);
        putString(params, "bioType", String.valueOf(bioType));
        putString(params, "biosign", bioSign);
        putString(params, "bioSignData", bioSignData);
        putString(params, "signatureSaltLength", String.valueOf(signatureSaltLength));
        buildCommonParams(params);
        BioValidateRequest request = new BioValidateRequest(this.thorApi, params);
        return request.execute(callback);
    }

    @Override
    public Cancellable uploadVerifyError(String ct, String bizFlow, int bioType, String instCode, long validateTime, String info, ThorCallback<Boolean> callback) {
        // Uses put, so bioType and validateTime are stored as Integer and Long objects and null
        // strings are kept; bizFlow is sent under "token".
        final Map<String, Object> params = new HashMap<>();
        params.put("ct", ct);
        params.put("token", bizFlow);
        params.put("bioType", bioType);
        params.put("instCode", instCode);
        params.put("validateTime", validateTime);
        params.put("errorInfo", info);
        buildCommonParams(params);
        UploadVerifyErrorRequest request = new UploadVerifyErrorRequest(this.thorApi, params);
        return request.execute(callback);
    }

    /**
     * Used by requestChannelInfoById only; unlike the by-bank builder, it does not call
     * buildCommonParams.
     */
    private Map<String, Object> buildChannelInfoByIdParams(String token, String ct, String bankCardId) {
        final Map<String, Object> params = new HashMap<>();
        putString(params, "token", token);
        putString(params, "payMode", ct);
        putString(params, "bankCardId", bankCardId);
        params.put("instCode", "");
        params.put("platForm", "");
        return params;
    }

    /**
     * Does nothing when the map is null, the key is empty, or the value is null or empty:
     * putString(p, "ct", null) leaves p unchanged, whereas p.put("ct", null) would add a null
     * entry.
     */
    private void putString(Map<String, Object> params, String key, String value) {
        if (params != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
