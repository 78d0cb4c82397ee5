package com.fenvolin.payment.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 微店支付体系H5 与 APP交互数据结构 标准封装对象
 */

public class JSResult {

    private String code;

    private String msg;

    private Map<String, Object> args = new HashMap<String, Object>();

    /**
     * 构造
     *
     */
    public JSResult() {
    }

    /**
     * 构造
     *
     * @param code 错误码
     * @param msg  错误提示
     */
    public JSResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * 设置错误码
     *
     * @param code 错误码
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 设置错误提示
     *
     * @param msg 错误提示
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 同时设置错误码,提示
     *
     * @param code 错误码
     * @param msg  错误提示
     */
    public void setResultStatus(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * 添加返回参数
     * <p/>
     *
     * @param key   key
     * @param value value
     */
    public void addArgument(String key, Object value) {
        // Calls with an empty key or a null value are dropped silently. addArgumentArray does not
        // check its key.
        if (!TextUtils.isEmpty(key) && value != null) {
            args.put(key, value);
        }
    }

    /**
     * 添加返回参数
     *
     * @param key       key
     * @param listValue Value
     */
    public void addArgumentArray(String key, Object... listValue) {
        if (listValue != null) {
            args.put(key, listValue);
        }
    }

    /**
     * 转化为JSON数据类型
     *
     * @return JSONObject
     */
    public JSONObject toJSONObject() {
        JSONObject result = new JSONObject();
        try {
            JSONObject status = new JSONObject();
            status.put("code", 0);
            status.put("description", "");
            result.put("status", status);

            JSONObject jsonObject = new JSONObject();
            // With org.json, putting a null value removes the key, so a null code or msg is left
            // out rather than written as null.
            jsonObject.put("code", code);
            jsonObject.put("message", msg);

            // "data" appears only when at least one argument was added.
            if (args.size() > 0) {
                JSONObject dataval = new JSONObject(args);
                jsonObject.put("data",dataval);
            }
            result.put("result", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
