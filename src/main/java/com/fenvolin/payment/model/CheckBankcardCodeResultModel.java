/*
 * The server's answer to checking a bank card code.
 */
package com.fenvolin.payment.model;

/**
 * 银行卡验证码校验结果
 */
public class CheckBankcardCodeResultModel {

    public String ticket; //校验通过的凭证
}
