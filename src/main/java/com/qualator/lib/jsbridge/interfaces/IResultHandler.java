package com.qualator.lib.jsbridge.interfaces;

import org.json.JSONObject;

/**
 * 宿主客户端处理H5发起的调用请求完成情况回调接口
 */
public interface IResultHandler extends ILoadCallback {

    /**
     * 处理H5成功回调
     * @param data 要传给H5的消息内容
     */
    void handleResult(JSONObject data);
    /**
     * 处理错误回调
     * @param code      错误码
     * @param message   错误原因
     */
    void handleError(int code, String message);
}
