package com.fenvolin.payment.model;

import java.io.Serializable;

/**
 * 页面模式配置model
 */
public class InitConfModel implements Serializable {

    public static final int TYPE_NATIVE = 0;//原生模式
    public static final int TYPE_H5 = 1;//H5模式
    public static final int TYPE_WEEX = 2;//Weex模式

    public String cashierUrl;//服务器配置的H5收银台地址
    /**
     * When degradeType is never set it stays 0, which means TYPE_NATIVE.
     */
    public int degradeType; //降级模式 @see TYPE_NATIVE
}
