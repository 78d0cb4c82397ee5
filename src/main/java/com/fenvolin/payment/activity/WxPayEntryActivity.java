/*
 * Receives callbacks from the WeChat open SDK, records each response with EventTracker and passes
 * payment and mini-program results on to in-app listeners through LocalBroadcastManager. onCreate
 * and onNewIntent give the incoming intent to IWXAPI.handleIntent, which calls onReq or onResp on
 * this handler. The broadcast action depends on the WeChat pay path currently stored in
 * PayThirdPartHelper, so that path must be set before WeChat is launched. The activity finishes
 * after every response.
 */
package com.fenvolin.payment.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.fenvolin.lib.log.LoggerFactory;
import com.fenvolin.payment.api.PayAPIFactory;
import com.fenvolin.payment.api.PayThirdPartHelper;
import com.fenvolin.payment.util.EventTracker;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WxPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Extra keys on the result broadcast, carrying the SDK's errCode (int) and errStr.
     */
    public static final String KEY_ERROR_CODE = "errorCode";
    public static final String KEY_ERROR_STR = "errorStr";

    private IWXAPI wxAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerFactory.getDefaultLogger().d("WxPayEntryActivity:onCreate");
        wxAPI = PayAPIFactory.createAPI(this).getWXAPI();
        wxAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means later getIntent calls see the newest callback when
        // this instance is reused.
        setIntent(intent);
        wxAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        //不用处理
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LoggerFactory.getDefaultLogger().d("WxPayEntryActivity onResp" + JSON.toJSONString(baseResp));
        if(baseResp != null) {
            // ERR_OK is tracked as a normal event; any other code is tracked as an error with the
            // same fields.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventTracker.track("wxResp", "errCode", baseResp.errCode, "errStr",
                        baseResp.errStr, "transaction", baseResp.transaction, "openId", baseResp.openId);
            }else{
                EventTracker.trackError("wxResp", "errCode", baseResp.errCode, "errStr",
                        baseResp.errStr, "transaction", baseResp.transaction, "openId", baseResp.openId);
            }

        }else{
            EventTracker.trackError("wxResp", "errCode", baseResp.errCode, "errStr",
                    baseResp.errStr, "transaction", baseResp.transaction, "openId", baseResp.openId);
        }

        // 5: 微信支付回调, 19: 小程序回调
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent();
            intent.putExtra(KEY_ERROR_CODE, baseResp.errCode);
            intent.putExtra(KEY_ERROR_STR, baseResp.errStr);
            // The H5 path sends the result to the H5 action; any other path sends it to the SDK
            // action.
            if(PayThirdPartHelper.getInstance().getWxPayPath() == PayThirdPartHelper.PATH_H5) {
                intent.setAction("com.fenvolin.payment.ACTION_WX_PAY_RESULT_TO_H5");
            }else {
                intent.setAction("com.fenvolin.payment.ACTION_WX_PAY_RESULT_TO_SDK");
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            Intent intent = new Intent();
            intent.putExtra(KEY_ERROR_CODE, baseResp.errCode);
            intent.putExtra(KEY_ERROR_STR, baseResp.errStr);
            // A mini-program result gets an action only when the stored path is the mini-app one;
            // otherwise the intent has no action, so receivers that filter by action will not
            // match it.
            if(PayThirdPartHelper.getInstance().getWxPayPath() == PayThirdPartHelper.PATH_MINI_APP) {
                intent.setAction("com.fenvolin.payment.ACTION_WX_PAY_RESULT_TO_MINIAPP");
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        LoggerFactory.getDefaultLogger().d("WxPayEntryActivity:finish");
        // Finishing after every response, whatever its type, keeps this entry screen from staying
        // on top of the app.
        finish();
    }
}
