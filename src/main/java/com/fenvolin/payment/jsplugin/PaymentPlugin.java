/*
 * Bridges a web page's JavaScript calls to native payment features. The plugin registers one
 * identifier under the "service" module, and handle reads params.action to choose a branch. Quick
 * queries (pay types, SE type, device info, location permission) answer synchronously. payByMode
 * starts PaymentActivity and replies later through onActivityResult, while face verification and
 * the fingerprint flows reply from helper callbacks. The activity is held weakly, so each
 * asynchronous step re-reads it and skips UI work and replies if it is gone. The last ICallback
 * given to handle is kept in a field, and the face-verify and payment-result replies go through
 * that field.
 */
package com.fenvolin.payment.jsplugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.fenvolin.lib.log.Logger;
import com.fenvolin.lib.log.LoggerFactory;
import com.fenvolin.payment.R;
import com.fenvolin.payment.activity.BaseActivity;
import com.fenvolin.payment.activity.PaymentActivity;
import com.fenvolin.payment.api.IPayAPI;
import com.fenvolin.payment.api.PayAPIFactory;
import com.fenvolin.payment.api.WDPayJSONResult;
import com.fenvolin.payment.paymethod.PayAvailabilityChecker;
import com.fenvolin.payment.model.GlobalInfo;
import com.fenvolin.payment.model.JSResult;
import com.fenvolin.payment.soter.AuthKeyPreparer;
import com.fenvolin.payment.soter.AuthKeyRequest;
import com.fenvolin.payment.soter.AuthenticateTask;
import com.fenvolin.payment.soter.FingerprintHelper;
import com.fenvolin.payment.soter.SoterErrorHelper;
import com.fenvolin.payment.util.Constants;
import com.fenvolin.payment.util.DeviceInfoUtil;
import com.fenvolin.payment.util.FaceVerifyHelper;
import com.fenvolin.payment.util.JsonUtil;
import com.fenvolin.payment.util.ReportUtil;
import com.fenvolin.payment.util.StatisticsUtil;
import com.tencent.soter.wrapper.SoterWrapperApi;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessKeyPreparationResult;
import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintCanceller;
import com.tencent.soter.wrapper.wrap_task.SoterTaskManager;
import com.qualator.lib.wdjsbridge.interfaces.IActivityPlugin;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances are tied to the Context and helpers given at construction, and they hold per-call
 * state in the callback field, so results always go back to whichever page call came last.
 */
public class PaymentPlugin implements IActivityPlugin {
    /**
     * KEY_PAY_SERVICE is the only identifier this plugin claims. The KEY_ACTION_* values are
     * matched case-insensitively against params.action, and the KEY_SERVICE_TYPE_* values against
     * params.serviceType.
     */
    private static final String KEY_PAY_SERVICE = "UNISDKPayService";
    private static final String KEY_ACTION_PAY_TYPES = "getPaySDKGCTypes";
    private static final String KEY_ACTION_PAY_BY_MODE = "payByMode";
    private static final String KEY_ACTION_GET_DEVICE_INFO = "getDeviceInfo";
    private static final String KEY_ACTION_FACE_VERIFY = "faceVerify";
    private static final String KEY_ACTION_GET_UNIONPAY_SETYPE = "getUnionPaySeType";
    private static final String KEY_ACTION_LOCATION_ENABLE = "getLocationEnable";
    private static final String KEY_ACTION_BIO_SERVICE = "getBioService";
    /**
     * Returned as the module name, which differs from the identifier string in KEY_PAY_SERVICE.
     */
    private static final String KEY_SERVICE = "service";
    private static final String KEY_SERVICE_TYPE_INIT = "bioInit";
    private static final String KEY_SERVICE_TYPE_ENABLE_BIO_PAY = "bioEvaluate";
    private static final String KEY_SERVICE_TYPE_GET_BIO_SIGN = "getBioSign";
    /**
     * Used for the package name, permission checks and device info, and held strongly, unlike the
     * activity.
     */
    private Context context;
    /**
     * Overwritten on every handle call. startFaceVerify, faceVerify and onActivityResult answer
     * through this field, while the bio handlers use the callback passed to them.
     */
    private ICallback callback;
    private FingerprintHelper fingerprintHelper;
    private IPayAPI payAPI;
    /**
     * The code used when launching PaymentActivity; onActivityResult forwards only results that
     * carry this same code.
     */
    private int requestCode;
    private FaceVerifyHelper faceVerifyHelper;
    /**
     * Set only when the constructor's Context is a BaseActivity. Otherwise it stays null, and
     * every branch that needs an activity does nothing.
     */
    private WeakReference<BaseActivity> wrBaseActivity;
    /**
     * buyerId and uss are passed unchanged to key preparation, authentication and the
     * disable-biometrics call.
     */
    private String buyerId;
    private String uss;
    private static Logger logger = LoggerFactory.getDefaultLogger();


    public PaymentPlugin(Context c, FingerprintHelper fingerprintHelper, FaceVerifyHelper faceVerifyHelper, String buyerId, String uss, int requestCode) {
        context = c;
        this.fingerprintHelper = fingerprintHelper;
        this.faceVerifyHelper = faceVerifyHelper;
        if (c instanceof BaseActivity) {
            wrBaseActivity = new WeakReference<BaseActivity>((BaseActivity) c);
        }
        this.requestCode = requestCode;
        this.buyerId = buyerId;
        this.uss = uss;
        // The pay API is created from the application context rather than from the activity
        // Context passed in.
        payAPI = PayAPIFactory.createAPI(context.getApplicationContext());
    }

    @Override
    public String module() {
        return KEY_SERVICE;
    }

    @Override
    public List<String> identifiers() {
        List<String> list = new ArrayList<>();
        list.add(KEY_PAY_SERVICE);
        return list;
    }

    /**
     * Dispatch order: the identifier must equal KEY_PAY_SERVICE, then action selects the branch.
     * An action or identifier that matches no constant is tracked as jsbridgeNotSupport and
     * answered with onFail("not supported").
     */
    @Override
    public void handle(String identifier, JSONObject param, ICallback callback) {
        logger.d("identifier:" + identifier + " param:" + param);
        // Stored before dispatching so that later asynchronous replies, such as the payByMode
        // result, reach this call's callback.
        this.callback = callback;
        final BaseActivity activity = getBaseActivity();
        if (KEY_PAY_SERVICE.equals(identifier)) {
            JSONObject result = new JSONObject();
            // ct and token are read here, but none of the branches below use them.
            JSONObject params = JsonUtil.getJsonObject(param, "params");
            String action = JsonUtil.getString(params, "action");
            String ct = JsonUtil.getString(params, "ct");
            String token = JsonUtil.getString(params, "token");
            // Builds the list in a fixed order. "WXPAY" comes first when getWXAPI reports its app
            // installed, then any method PayAvailabilityChecker names (only if an activity
            // exists), then "UNIONPAY", which is always added. Example: app absent and checker
            // empty gives types ["UNIONPAY"].
            if (KEY_ACTION_PAY_TYPES.equalsIgnoreCase(action)) {
                ArrayList<String> methodList = new ArrayList<>();
                if (payAPI.getWXAPI().isWXAppInstalled()) {
                    methodList.add("WXPAY");
                }
                if (activity != null) {
                    PayAvailabilityChecker availabilityChecker = new PayAvailabilityChecker(activity, null);
                    if (!TextUtils.isEmpty(availabilityChecker.getAvailablePayMethod())) {
                        methodList.add(availabilityChecker.getAvailablePayMethod());
                    }
                }
                methodList.add("UNIONPAY");
                JSONArray paymentTypes = new JSONArray();
                for (String pm : methodList) {
                    paymentTypes.put(pm);
                }
                // The reply is assembled by hand as
                // {"status":{"code":0,"description":""},"result":{"types":[...]}} instead of
                // through JSResult. If building it throws, the exception is only printed and no
                // reply is sent.
                try {
                    JSONObject resultData = new JSONObject();
                    resultData.put("types", paymentTypes);
                    JSONObject status = new JSONObject();
                    status.put("code", 0);
                    status.put("description", "");
                    result.put("status", status);
                    result.put("result", resultData);
                    callback.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (KEY_ACTION_GET_UNIONPAY_SETYPE.equalsIgnoreCase(action)) {
                JSResult jsResult = new JSResult("0", "");
                jsResult.addArgument("seType", Constants.SE_TYPE);
                callback.onSuccess(jsResult.toJSONObject());
            } else if (KEY_ACTION_PAY_BY_MODE.equalsIgnoreCase(action)) {
                if (activity != null) {
                    Intent intent = new Intent(activity, PaymentActivity.class);
                    intent.putExtra("params", params.toString());
                    activity.startActivityForResult(intent, requestCode);
                }
            } else if (KEY_ACTION_BIO_SERVICE.equalsIgnoreCase(action)) {
                String serviceType = JsonUtil.getString(params, "serviceType");
                if (KEY_SERVICE_TYPE_INIT.equalsIgnoreCase(serviceType)) {
                    bioInit(callback);
                } else if (KEY_SERVICE_TYPE_ENABLE_BIO_PAY.equalsIgnoreCase(serviceType)) {
                    enableBioPay(callback, params);
                } else if (KEY_SERVICE_TYPE_GET_BIO_SIGN.equalsIgnoreCase(serviceType)) {
                    getBioSign(callback, params);
                } else {
                    StatisticsUtil.trackEvent("jsbridgeNotSupport", "scene", serviceType);
                    callback.onFail("not supported");
                }
            } else if (KEY_ACTION_GET_DEVICE_INFO.equalsIgnoreCase(action)) {
                JSResult jsResult = new JSResult();
                jsResult.addArgument("packageName", context.getPackageName());
                jsResult.addArgument("platform", "android");
                jsResult.addArgument("ip", DeviceInfoUtil.getIp(context));
                jsResult.addArgument("cuid", DeviceInfoUtil.getCuid(context));
                jsResult.addArgument("androidId", DeviceInfoUtil.getAndroidId(context));
                jsResult.addArgument("wifiMac", DeviceInfoUtil.getWifiMac(context));
                jsResult.addArgument("imei", DeviceInfoUtil.getImei(context));
                jsResult.addArgument("deviceVersion", Build.VERSION.RELEASE);
                jsResult.addArgument("deviceBuildVersion", Build.VERSION.SDK_INT);
                jsResult.addArgument("handsetMarker", Build.MANUFACTURER);
                jsResult.addArgument("handsetBrand", Build.BRAND);
                jsResult.addArgument("handsetVersion", Build.DEVICE);
                jsResult.addArgument("imsi", DeviceInfoUtil.getImsi(context));
                jsResult.addArgument("networkType", DeviceInfoUtil.getNetworkType(context));
                jsResult.addArgument("uuid", DeviceInfoUtil.getAndroidId(context));
                callback.onSuccess(jsResult.toJSONObject());
            } else if (KEY_ACTION_FACE_VERIFY.equalsIgnoreCase(action)) {
                startFaceVerify(params);
            } else if (KEY_ACTION_LOCATION_ENABLE.equalsIgnoreCase(action)) {
                JSResult jsResult = new JSResult();
                int locCourSer = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                int locFinSer = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

                if (locCourSer == PackageManager.PERMISSION_GRANTED || locFinSer == PackageManager.PERMISSION_GRANTED) {
                    jsResult.addArgument("locationEnable", true);
                } else {
                    jsResult.addArgument("locationEnable", false);
                }
                callback.onSuccess(jsResult.toJSONObject());
            } else {
                StatisticsUtil.trackEvent("jsbridgeNotSupport", "scene", action);
                callback.onFail("not supported");
            }
        } else {
            StatisticsUtil.trackEvent("jsbridgeNotSupport", "scene", identifier);
            callback.onFail("not supported");
        }
    }

    /**
     * Skips the spinner when the activity has been collected. isDestroyed exists only from API 17
     * (JELLY_BEAN_MR1), so older devices call showLoading without the destroyed check.
     */
    private void showLoading() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!activity.isDestroyed()) {
                    activity.showLoading();
                }
            } else {
                activity.showLoading();
            }
        }
    }

    /**
     * Uses the same guards as showLoading, so a spinner shown on an activity that was later
     * destroyed is not touched.
     */
    private void hideLoading() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!activity.isDestroyed()) {
                    activity.hideLoading();
                }
            } else {
                activity.hideLoading();
            }
        }
    }

    /**
     * 开始人脸识别估信
     */
    private void startFaceVerify(JSONObject params) {
        // verifyType is read from params and the rest from the nested inputData. Note that
        // inputData's "userName" becomes userId and the licence key is read as "keyLicence".
        final int verifyType = JsonUtil.getInt(params, "verifyType");
        JSONObject inputData = JsonUtil.getJsonObject(params, "inputData");
        final String userId = JsonUtil.getString(inputData, "userName");
        final String idNo = JsonUtil.getString(inputData, "idNo");
        final String agreementNo = JsonUtil.getString(inputData, "agreementNo");
        final String openApiAppId = JsonUtil.getString(inputData, "openApiAppId");
        final String openApiAppVersion = JsonUtil.getString(inputData, "openApiAppVersion");
        final String openApiNonce = JsonUtil.getString(inputData, "openApiNonce");
        final String openApiUserId = JsonUtil.getString(inputData, "openApiUserId");
        final String openApiSign = JsonUtil.getString(inputData, "openApiSign");
        final String keyLicense = JsonUtil.getString(inputData, "keyLicence");

        // Logs the attempt before the helper starts. The userId, agreementNo and GlobalInfo fields
        // are repeated in every later event of this flow.
        StatisticsUtil.trackSuccess("startLoginVerify", "code", "0", "desc", "", "reason", "",
                "userId", userId, "agreementNo", agreementNo, "token", GlobalInfo.token,
                "sdkVersion", "4.9.0", "orderId", GlobalInfo.orderId, "env", GlobalInfo.env);
        // Face verification runs in two phases. startLoginFaceVerify runs first, and only its
        // onLoginSuccess triggers faceVerify. The spinner shows from onStartLogin until either
        // login outcome hides it.
        faceVerifyHelper.startLoginFaceVerify(userId, idNo, agreementNo, openApiAppId, openApiAppVersion, openApiNonce,
                openApiUserId, openApiSign, keyLicense, verifyType, new FaceVerifyHelper.LoginCallback() {
                    @Override
                    public void onStartLogin() {
                        showLoading();
                    }

                    @Override
                    public void onLoginSuccess() {
                        hideLoading();
                        faceVerify(userId, agreementNo);
                    }

                    // A failure still goes through onSuccess with status "0". The page tells it
                    // apart by the "error" object holding code, desc and reason. The reply goes to
                    // the callback field.
                    @Override
                    public void onLoginFailed(String code, String desc, String reason) {
                        StatisticsUtil.trackFailure("startLoginVerify", "code", code, "desc", desc, "reason", reason,
                                "userId", userId, "agreementNo", agreementNo, "token", GlobalInfo.token,
                                "sdkVersion", "4.9.0", "orderId", GlobalInfo.orderId, "env", GlobalInfo.env);
                        hideLoading();
                        JSResult jsResult = new JSResult("0", "");
                        Map<String, String> error = new HashMap<>();
                        error.put("code", code);
                        error.put("desc", desc);
                        error.put("reason", reason);
                        jsResult.addArgument("error", error);
                        callback.onSuccess(jsResult.toJSONObject());
                    }
                });
    }

    /**
     * The second phase, reached only from onLoginSuccess. It answers the callback field with sign,
     * liveRate and similarity, or with an error map, both under status "0", and it shows no
     * spinner of its own.
     */
    private void faceVerify(final String userId, final String agreementNo) {
        faceVerifyHelper.startFaceVerify(new FaceVerifyHelper.VerifyCallback() {
            @Override
            public void onStartVerify() {
                StatisticsUtil.trackSuccess("startVerify", "code", "0", "desc", "", "reason", "",
                        "userId", userId, "agreementNo", agreementNo, "token", GlobalInfo.token,
                        "sdkVersion", "4.9.0", "orderId", GlobalInfo.orderId, "env", GlobalInfo.env);
            }

            @Override
            public void onVerifySuccess(String sign, String liveRate, String similarity) {
                StatisticsUtil.trackSuccess("verifyResult",
                        "liveRate", liveRate, "similarity", similarity,
                        "userId", userId, "agreementNo", agreementNo,
                        "token", GlobalInfo.token, "sdkVersion", "4.9.0", "orderId", GlobalInfo.orderId, "env", GlobalInfo.env);
                JSResult jsResult = new JSResult("0", "");
                jsResult.addArgument("sign", sign);
                jsResult.addArgument("liveRate", liveRate);
                jsResult.addArgument("similarity", similarity);
                callback.onSuccess(jsResult.toJSONObject());
            }

            @Override
            public void onVerifyFailed(String code, String desc, String reason) {
                StatisticsUtil.trackFailure("startVerify", "code", code, "desc", desc, "reason", reason,
                        "userId", userId, "agreementNo", agreementNo, "token", GlobalInfo.token,
                        "sdkVersion", "4.9.0", "orderId", GlobalInfo.orderId, "env", GlobalInfo.env);
                JSResult jsResult = new JSResult("0", "");
                Map<String, String> error = new HashMap<>();
                error.put("code", code);
                error.put("desc", desc);
                error.put("reason", reason);
                jsResult.addArgument("error", error);
                callback.onSuccess(jsResult.toJSONObject());
            }
        });
    }

    /**
     * Reports 1 when the SOTER wrapper says the device supports it and 0 otherwise, both as the
     * single bioType and through addArgumentArray as bioTypes, followed by the common device
     * fields.
     */
    private void bioInit(ICallback callback) {
        int bioSupport = SoterWrapperApi.isSupportSoter() ? 1 : 0;
        JSResult jsResult = new JSResult("0", "");
        jsResult.addArgument("bioType", bioSupport);
        jsResult.addArgumentArray("bioTypes", bioSupport);
        addCommonArguments(jsResult);
        logger.d("identifier: jsResult:" + jsResult.toJSONObject().toString());
        callback.onSuccess(jsResult.toJSONObject());
    }


    /**
     * cuid is added only while the activity is alive; deviceType "Android", brand and
     * machine_model are always added. The caller must have created jsResult already.
     */
    private void addCommonArguments(JSResult jsResult) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            jsResult.addArgument("cuid", DeviceInfoUtil.getCuid(activity));
        }
        jsResult.addArgument("deviceType", "Android");
        jsResult.addArgument("brand", DeviceInfoUtil.getBrand());
        jsResult.addArgument("machine_model", DeviceInfoUtil.getMachineModel());
    }

    /**
     * Chains two SOTER steps. prepareAuthKey runs first with a preparer and a request built from
     * the same buyer, uss, cuid and scene "enableBioPayH5". Only if it succeeds does
     * prepareAuthenticate show the fingerprint prompt. One JSResult is created in the first
     * callback and filled in the second. Without an activity nothing runs, and no reply is sent.
     */
    private void enableBioPay(final ICallback callback, JSONObject params) {
        final BaseActivity activity = getBaseActivity();
        if (activity != null) {
            final String cuid = DeviceInfoUtil.getCuid(activity);
            AuthKeyPreparer preparer = new AuthKeyPreparer(payAPI, buyerId, uss, cuid, 1, "enableBioPayH5");
            AuthKeyRequest authKeyRequest = new AuthKeyRequest(payAPI, buyerId, uss, cuid, 1, "enableBioPayH5");
            // Unlike showLoading, this shows no spinner at all below API 17, because the version
            // check and the destroyed check are joined in one condition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.isDestroyed()) {
                activity.showLoading();
            }
            fingerprintHelper.prepareAuthKey(preparer, authKeyRequest, new SoterProcessCallback<SoterProcessKeyPreparationResult>() {
                @Override
                public void onResult(SoterProcessKeyPreparationResult result) {
                    // The activity is re-read because it may have gone away during key
                    // preparation. If it is gone, the spinner stays and no reply is sent.
                    BaseActivity activity = getBaseActivity();
                    if (activity != null) {
                        final JSResult jsResult = new JSResult();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.isDestroyed()) {
                            activity.hideLoading();
                        }
                        // Runs on both outcomes before branching, so any dialog from key
                        // preparation is closed before the fingerprint prompt or the error reply.
                        fingerprintHelper.dismissCurrentDialog();
                        if (result.isSuccess()) {
                            SoterFingerprintCanceller canceller = new SoterFingerprintCanceller();
                            AuthenticateTask task = new AuthenticateTask(activity, payAPI, buyerId, uss, cuid, "enableBioPayH5");
                            // The prompt text comes from the "enable" string resource. The
                            // prepareFingerprintAuthKey success event below is tracked right after
                            // the prompt starts, before the user has authenticated.
                            fingerprintHelper.prepareAuthenticate(activity.getString(R.string.pay_verify_fingerprint_for_enable), canceller, task,
                                    new SoterProcessCallback<SoterProcessAuthenticationResult>() {
                                        @Override
                                        public void onResult(SoterProcessAuthenticationResult result) {
                                            fingerprintHelper.dismissCurrentDialog();
                                            BaseActivity activity = getBaseActivity();
                                            if (activity != null) {
                                                // On success the reply carries authJson, bioSign and
                                                // signatureSaltLength from the result's ext data,
                                                // tagged technicalParty "soter", plus the common
                                                // fields. On failure the status holds the error code
                                                // as a string and the text from getErrorDetail.
                                                if (result.isSuccess()) {
                                                    jsResult.setResultStatus("0", "");
                                                    jsResult.addArgument("bioType", 1);
                                                    jsResult.addArgument("authJson", result.getExtData().getJsonValue());
                                                    jsResult.addArgument("bioSign", result.getExtData().getSignature());
                                                    jsResult.addArgument("signatureSaltLength", result.getExtData().getSaltLen());
                                                    jsResult.addArgument("technicalParty", "soter");
                                                    addCommonArguments(jsResult);
                                                    StatisticsUtil.trackSuccess("fingerprintAuthenticate", "code", String.valueOf(result.errCode), "desc", String.valueOf(result.errMsg), "scene", "enableBioPayH5");
                                                } else {
                                                    // Too many tries also cancels every pending SOTER
                                                    // task, both here and in the key preparation branch.
                                                    if (result.errCode == SoterErrorHelper.ERR_TOO_MANY_TRIES) {
                                                        SoterTaskManager.getInstance().cancelAllTask();
                                                    }
                                                    jsResult.setResultStatus(String.valueOf(result.errCode), SoterErrorHelper.getErrorDetail(activity, result.errCode));
                                                    StatisticsUtil.trackFailure("fingerprintAuthenticate", "code", String.valueOf(result.errCode), "desc", String.valueOf(result.errMsg), "scene", "enableBioPayH5");
                                                }
                                                // Sent only if the activity still exists when
                                                // authentication finishes, so the page receives
                                                // exactly one reply per completed prompt.
                                                callback.onSuccess(jsResult.toJSONObject());
                                            }
                                        }
                                    });
                            StatisticsUtil.trackSuccess("prepareFingerprintAuthKey", "code", String.valueOf(result.errCode), "desc", result.errMsg, "scene", "enableBioPayH5");
                        } else {
                            jsResult.setResultStatus(String.valueOf(result.errCode), SoterErrorHelper.getErrorDetail(activity, result.errCode));
                            callback.onSuccess(jsResult.toJSONObject());
                            StatisticsUtil.trackFailure("prepareFingerprintAuthKey", "code", String.valueOf(result.errCode), "desc", result.errMsg, "scene", "enableBioPayH5");
                            if (result.errCode == SoterErrorHelper.ERR_TOO_MANY_TRIES) {
                                SoterTaskManager.getInstance().cancelAllTask();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs a single fingerprint authentication under scene "payByBioInfoH5", without preparing a
     * key first. Compared with enableBioPay, the signed JSON goes under "bioAuthJson", and
     * failures use getErrorDesc and also add errcode, errmsg and errdesc next to the status.
     */
    @SuppressWarnings("ConstantConditions")
    private void getBioSign(final ICallback callback, JSONObject params) {
        final BaseActivity activity = getBaseActivity();
        if (activity != null) {
            SoterFingerprintCanceller canceller = new SoterFingerprintCanceller();
            String cuid = DeviceInfoUtil.getCuid(activity);
            AuthenticateTask task = new AuthenticateTask(activity, payAPI, buyerId, uss, cuid, "payByBioInfoH5");
            // The prompt text comes from the "pay" string resource. The dialog is dismissed and
            // the callback answered only if the activity still exists when the result arrives.
            fingerprintHelper.prepareAuthenticate(activity.getString(R.string.pay_verify_fingerprint_for_pay), canceller, task,
                    new SoterProcessCallback<SoterProcessAuthenticationResult>() {
                        @Override
                        public void onResult(SoterProcessAuthenticationResult result) {
                            BaseActivity activity = getBaseActivity();
                            if (activity != null) {
                                fingerprintHelper.dismissCurrentDialog();
                                JSResult jsResult = new JSResult();
                                if (result.isSuccess()) {
                                    jsResult.setResultStatus("0", "");
                                    jsResult.addArgument("bioType", 1);
                                    jsResult.addArgument("bioAuthJson", result.getExtData().getJsonValue());
                                    jsResult.addArgument("bioSign", result.getExtData().getSignature());
                                    jsResult.addArgument("signatureSaltLength", result.getExtData().getSaltLen());
                                    jsResult.addArgument("technicalParty", "soter");
                                    addCommonArguments(jsResult);
                                    logger.d("identifier: jsResult:" + jsResult.toJSONObject().toString());
                                    callback.onSuccess(jsResult.toJSONObject());
                                    StatisticsUtil.trackSuccess("fingerprintAuthenticate", "code", "0", "desc", "", "scene", "payByBioInfoH5");
                                } else {
                                    // The status code is errCode turned into a decimal string,
                                    // with the same description repeated as "errdesc".
                                    jsResult.setResultStatus(result.errCode + "", SoterErrorHelper.getErrorDesc(activity, result.errCode));
                                    jsResult.addArgument("errcode", result.errCode);
                                    jsResult.addArgument("errmsg", result.errMsg);
                                    jsResult.addArgument("errdesc", SoterErrorHelper.getErrorDesc(activity, result.errCode));
                                    logger.d("identifier: jsResult:" + jsResult.toJSONObject().toString());
                                    callback.onSuccess(jsResult.toJSONObject());

                                    // these error codes turn biometric payment off on the server
                                    switch (result.errCode) {
                                        case SoterErrorHelper.ERR_AUTH_KEY_NOT_FOUND:
                                        case SoterErrorHelper.ERR_FINGERPRINT_CHANGED:
                                        case SoterErrorHelper.ERR_KEY_INVALID:
                                            payAPI.disableBiometricsStatus(buyerId, uss, 1, "soter", null);
                                            break;
                                    }
                                    // Checked separately from the switch, so a too-many-tries code
                                    // cancels pending tasks but does not disable biometric
                                    // payment.
                                    if (result.errCode == SoterErrorHelper.ERR_TOO_MANY_TRIES) {
                                        SoterTaskManager.getInstance().cancelAllTask();
                                    }
                                    // Besides statistics tracking, the failure is sent to
                                    // ReportUtil with an empty second argument and the code and
                                    // message as key/value pairs.
                                    ReportUtil.report(activity, "", "fingerprintAuthenticate", "payByBioInfoH5", new String[]{"code", result.errCode + "", "desc", result.errMsg});
                                    StatisticsUtil.trackFailure("fingerprintAuthenticate", "code", result.errCode + "", "desc", result.errMsg, "scene", "payByBioInfoH5");
                                }
                            }
                        }
                    });

        }
    }

    /**
     * Returns null when the constructor received a Context that is not a BaseActivity, or when the
     * activity has been collected. Every caller checks for null before using it.
     */
    private BaseActivity getBaseActivity() {
        return wrBaseActivity == null ? null : wrBaseActivity.get();
    }

    /**
     * Forwards PaymentActivity's outcome to the callback field only when a handle call has set it,
     * the request code matches, the result is RESULT_OK, and "result" holds a WDPayJSONResult. A
     * cancelled or failed activity produces no reply.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback != null) {
            if (requestCode == this.requestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    // The extra is cast to WDPayJSONResult, and its toJson output is passed to the
                    // page as it is, without status wrapping.
                    WDPayJSONResult payJSONResult = (WDPayJSONResult) data.getSerializableExtra("result");
                    if (payJSONResult != null) {
                        callback.onSuccess(payJSONResult.toJson());
                    }
                }
            }
        }
    }
}
