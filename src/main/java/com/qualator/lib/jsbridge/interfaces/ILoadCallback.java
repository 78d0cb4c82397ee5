package com.qualator.lib.jsbridge.interfaces;

/**
 * URL加载接口
 */
public interface ILoadCallback {
    /**
     * 加载H5页面
     * @param url   H5加载的Url
     */
    void loadUrl(String url);
}
