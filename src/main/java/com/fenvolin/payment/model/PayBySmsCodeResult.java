/*
 * Carries an SMS-code payment's status and the token for querying its outcome later.
 */
package com.fenvolin.payment.model;

/**
 * 短信验证码支付结果
 */
public class PayBySmsCodeResult {

    public String notifyToken; //查询支付结果用的凭证
    public String payStatus; //PAID / PROCESSING
}
