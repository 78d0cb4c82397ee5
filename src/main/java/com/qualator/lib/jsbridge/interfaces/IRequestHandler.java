package com.qualator.lib.jsbridge.interfaces;

import com.qualator.lib.jsbridge.core.JSBridgeResultHandler;

import org.json.JSONObject;

/**
 * 宿主客户端处理H5发起的调用请求接口
 */
public interface IRequestHandler extends ILoadCallback{

    /**
     * 容器是否接受H5的调用 不接受就返回false
     * @param module    模块名
     * @param identifier 功能标识符 与module组成 module/identifier唯一标识
     * @return 是否接受
     */
    boolean isSupportFeature(String module, String identifier);

    /**
     * 处理H5的请求消息
     * @param module        模块名
     * @param identifier    功能标识符 与module组成 module/identifier唯一标识
     * @param data          消息体
     * @param displayHandler 容器给H5的结果回调
     */
    void handleRequest(String module, String identifier, JSONObject data, JSBridgeResultHandler displayHandler);

}
