/*
 * The answer to requestCheckOldPwd, whose ticket PasswordModifyFragment sends when setting the new
 * password.
 */
package com.fenvolin.payment.model;

/**
 * 原支付密码校验结果
 */
public class CheckOldPwdResultBean {

    public String ticket; //设置新密码用的凭证
}
