/*
 * Reads the "params" JSON from the arguments once, on first creation, and dispatches on its
 * payMode. WXPAY builds a PayReq from "payInfo", registers a local receiver for
 * WxPayEntryActivity's broadcast and sends the request to WeChat. UNIONPAY starts the UnionPay
 * control with "tn", whose answer comes back through onUnionPayResult. Every outcome, including
 * failures found before anything is sent, goes through end, which unregisters the receiver and
 * finishes with RESULT_OK and a WDPayJSONResult. So the caller reads success or failure from the
 * result object, never from the result code.
 */
package com.fenvolin.payment.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvolin.payment.Protocol;
import com.fenvolin.payment.activity.PayCenterActivity;
import com.fenvolin.payment.activity.WxPayEntryActivity;
import com.fenvolin.payment.api.PayThirdPartHelper;
import com.fenvolin.payment.api.WDPayJSONResult;
import com.fenvolin.payment.api.WDPayResult;
import com.fenvolin.payment.util.EventTracker;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.unionpay.UnionPayControl;

import org.json.JSONObject;

/**
 * Pays by the mode in the "params" JSON (payMode): WXPAY through WeChat with its "payInfo", whose answer comes back as
 * WxPayEntryActivity's broadcast; UNIONPAY through the UnionPay control with its "tn". Every end is RESULT_OK with a
 * WDPayJSONResult under "result".
 */
public class PaymentFragment extends BaseFragment implements PayCenterActivity.UnionPayResultCallback {

    /**
     * Argument key holding the payment parameters as a JSON string.
     */
    public static final String KEY_PARAMS = "params";
    public static final String KEY_RESULT = "result";
    public static final String MODE_WXPAY = "WXPAY";
    public static final String MODE_UNIONPAY = "UNIONPAY";
    /**
     * Local broadcast action the WeChat answer is expected on; the filter is registered with this
     * exact string.
     */
    public static final String ACTION_WX_PAY_RESULT_TO_SDK = "com.fenvolin.payment.ACTION_WX_PAY_RESULT_TO_SDK";

    /**
     * Non-null only from registration until end or onDestroy unregisters it.
     */
    private BroadcastReceiver wxPayReceiver;

    public static PaymentFragment newInstance(Bundle args) {
        return withArguments(new PaymentFragment(), args);
    }

    /**
     * The UnionPay control runs in test mode ("01") unless the SDK talks to the online server.
     */
    static void startUnionPay(Activity activity, String tn) {
        UnionPayControl.startPay(activity, tn, Protocol.isOnline() ? "00" : "01");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored fragment does not read the params again, so recreating the screen never
        // starts a second payment.
        if (savedInstanceState != null) {
            return;
        }
        JSONObject params;
        try {
            // Missing or malformed params fall back to an empty object, so payMode becomes empty
            // and the unknown-mode branch ends with CODE_FAIL.
            params = new JSONObject(getArguments().getString(KEY_PARAMS));
        } catch (Exception e) {
            params = new JSONObject();
        }
        String payMode = params.optString("payMode");
        // The mode is tracked as read, even when it is empty or unknown.
        EventTracker.track("payByMode", "payMode", payMode);
        if (MODE_WXPAY.equals(payMode)) {
            payByWx(params.optJSONObject("payInfo"));
        } else if (MODE_UNIONPAY.equals(payMode)) {
            startUnionPay(getActivity(), params.optString("tn"));
        } else {
            // An unknown mode is reported under that mode string, with a failure result.
            end(new WDPayJSONResult(payMode, new WDPayResult(getActivity(), WDPayResult.CODE_FAIL)));
        }
    }

    private void payByWx(JSONObject payInfo) {
        IWXAPI wxAPI = payAPI.getWXAPI();
        // Without WeChat installed, the request is never sent and the screen ends with
        // CODE_WX_NOT_INSTALLED.
        if (!wxAPI.isWXAppInstalled()) {
            end(new WDPayJSONResult(MODE_WXPAY, new WDPayResult(getActivity(), WDPayResult.CODE_WX_NOT_INSTALLED)));
            return;
        }
        PayReq req = new PayReq();
        // A null payInfo still sends a PayReq, only with its fields left unset.
        if (payInfo != null) {
            req.appId = payInfo.optString("appId");
            req.partnerId = payInfo.optString("partnerId");
            req.prepayId = payInfo.optString("prepayId");
            req.packageValue = payInfo.optString("packageValue");
            req.nonceStr = payInfo.optString("nonceStr");
            req.timeStamp = payInfo.optString("timeStamp");
            req.sign = payInfo.optString("sign");
        }
        // Sets the WeChat pay path to PATH_SDK before sending the request.
        PayThirdPartHelper.getInstance().setWxPayPath(PayThirdPartHelper.PATH_SDK);
        wxPayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the error code extra counts as CODE_FAIL.
                int errorCode = intent.getIntExtra(WxPayEntryActivity.KEY_ERROR_CODE, WDPayResult.CODE_FAIL);
                // Maps WeChat's code: 0 is success, -2 is cancel, and anything else, for example
                // -1, is failure. The raw errorCode is kept beside the mapped message.
                int code = errorCode == 0 ? WDPayResult.CODE_SUCCESS : errorCode == -2 ? WDPayResult.CODE_CANCEL : WDPayResult.CODE_FAIL;
                end(new WDPayJSONResult(MODE_WXPAY, errorCode, new WDPayResult(context, code).message));
            }
        };
        // Registered before sendReq, so an answer that comes back quickly is not missed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(wxPayReceiver, new IntentFilter(ACTION_WX_PAY_RESULT_TO_SDK));
        // If sendReq returns false, end unregisters the receiver just added and reports failure.
        if (!wxAPI.sendReq(req)) {
            end(new WDPayJSONResult(MODE_WXPAY, new WDPayResult(getActivity(), WDPayResult.CODE_FAIL)));
        }
    }

    @Override
    public void onUnionPayResult(int resultCode, Intent data) {
        String payResult = data.getStringExtra(UnionPayControl.KEY_PAY_RESULT);
        // Compared ignoring case; a null or unknown pay result counts as CODE_FAIL.
        int code = "success".equalsIgnoreCase(payResult) ? WDPayResult.CODE_SUCCESS
                : "cancel".equalsIgnoreCase(payResult) ? WDPayResult.CODE_CANCEL : WDPayResult.CODE_FAIL;
        end(new WDPayJSONResult(MODE_UNIONPAY, new WDPayResult(getActivity(), code)));
    }

    private void end(WDPayJSONResult result) {
        // The receiver is removed before finishing, so a late WeChat broadcast cannot call end a
        // second time.
        unregister();
        finishWith(Activity.RESULT_OK, new Intent().putExtra(KEY_RESULT, result));
    }

    private void unregister() {
        // Guarded on null, so calling it from both end and onDestroy unregisters only once.
        if (wxPayReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(wxPayReceiver);
            wxPayReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers leaving the screen while still waiting for WeChat's answer.
        unregister();
    }
}
