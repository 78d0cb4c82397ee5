/*
 * Carries whether a biometric signature passed and the ticket that passing yields.
 */
package com.fenvolin.payment.model;

/**
 * 生物识别校验结果
 */
public class ValidateInfo {

    public boolean validated; //签名是否通过
    public String ticket; //校验通过的凭证
}
