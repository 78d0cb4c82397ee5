/*
 * Carries a submitted payment's status and the token for querying its outcome.
 */
package com.fenvolin.payment.model;

/**
 * 支付提交结果
 */
public class PaySubmitBean {

    public String notifyToken; //查询支付结果用的凭证
    public String payStatus; //PAID / PROCESSING
}
