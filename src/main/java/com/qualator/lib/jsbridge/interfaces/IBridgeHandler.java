package com.qualator.lib.jsbridge.interfaces;

import org.json.JSONObject;

/**
 * JSBridge向H5/宿主发送调用请求的接口回调
 */
public interface IBridgeHandler {
    /**
     * @param module        模块名 比如 user
     * @param identifier    功能标识符 比如 info
     * @param data          消息内容
     */
    void handle(String module, String identifier, JSONObject data);
}
