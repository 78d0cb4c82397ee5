/*
 * A pay channel's code and platform.
 */
package com.fenvolin.payment.model;

/**
 * 支付渠道信息
 */
public class ChannelInfoModel {

    public String instCode; //渠道编码
    public String platForm; //渠道平台
}
