/*
 * Bridges JS calls on the PayCashierDesk identifier into in-app local broadcasts with
 * PayWeexRenderActivity.WEEX_ACTION, carrying the action name as pageName and the params as a JSON
 * string. Only receivers registered in this app for that action get the message. The JS caller is
 * answered with an empty JSON success right away, whether or not a broadcast was sent.
 */
package com.fenvolin.payment.jsplugin;

import android.app.Activity;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvolin.payment.activity.PayWeexRenderActivity;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Js插件 - 广播自定义消息
 * <p/>
 * 业务插件接入此消息, 通过广播方式向handle处理插入协议扩展
 */
public class PayMessagePlugin implements IPlugin {

    final String PAY_CASHIER_OBSERVER = "PayCashierDesk";//接收支付模块的广播

    private Activity mActivity;

    public PayMessagePlugin(Activity activity) {
        mActivity = activity;
    }

    @Override
    public List<String> identifiers() {
        List<String> list = new ArrayList<String>();
        list.add(PAY_CASHIER_OBSERVER);
        return list;
    }

    @Override
    public void handle(String action, JSONObject params, ICallback callback) {

        Intent intent = new Intent();
        intent.setAction(PayWeexRenderActivity.WEEX_ACTION);
        intent.putExtra("pageName", action);
        // A null params is sent as an empty JSON object string, so receivers get parseable text.
        intent.putExtra("params", params != null ? params.toString() : new com.alibaba.fastjson.JSONObject().toString());
        // Without an activity there is no context for the broadcast manager, so the message is
        // dropped silently.
        if (mActivity != null) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mActivity);
            manager.sendBroadcast(intent);
        }

        if (callback != null) {
            callback.onSuccess(new JSONObject());
        }
    }

    @Override
    public String module() {
        return "message";
    }
}
