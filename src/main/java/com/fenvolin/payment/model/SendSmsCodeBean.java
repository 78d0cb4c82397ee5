/*
 * Plain holder for what sending an SMS code returns: a token and a masked phone number.
 */
package com.fenvolin.payment.model;

/**
 * 发送短信验证码结果
 */
public class SendSmsCodeBean {

    public String notifyToken; //与验证码一起提交的凭证
    public String phoneNum; //接收短信的手机号（掩码）
}
