/*
 * Card and holder details collected while binding a card; it is Serializable so it can travel as
 * the KEY_BIND_CARD_INFO extra.
 */
package com.fenvolin.payment.model;

import java.io.Serializable;

/**
 * 绑卡时填写的银行卡与持卡人信息
 */
public class BindCardInfo implements Serializable {

    /**
     * InputCardNumberFragment fills cardNo through dbcr from the card bin answer; the holder
     * fields stay null there.
     */
    public String cardNo; //卡号
    public String bankName; //银行名称
    public String bankCode; //银行编码
    public String dbcr; //借贷类型
    public String userName; //持卡人姓名
    public String credentialType; //证件类型
    public String credentialNumber; //证件号
    public String validityDate; //有效期
    public String cvvNum; //cvv
    public String phoneNumber; //预留手机号
}
