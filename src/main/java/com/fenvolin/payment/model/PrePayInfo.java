/*
 * Plain holder for the token, the amount and the SMS-check flag known before ordering.
 */
package com.fenvolin.payment.model;

/**
 * 下单前的支付信息
 */
public class PrePayInfo {

    public String notifyToken; //支付凭证
    public String orderAmount; //订单金额
    public boolean needSmsCode; //是否需要短信验证
}
