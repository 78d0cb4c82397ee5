/*
 * Carries the single token that a passed SMS check yields for later submits.
 */
package com.fenvolin.payment.model;

/**
 * 短信校验结果
 */
public class SmsResult {

    public String notifyToken; //后续提交用的凭证
}
