/*
 * Order id, amount and whether a payment password is set.
 */
package com.fenvolin.payment.model;

/**
 * 收银台初始化信息
 */
public class InitPayInfo {

    public String orderId; //订单号
    public String orderAmount; //订单金额
    public boolean hasPassword; //是否已设置支付密码
}
