/*
 * The server's answer to requestCardBinInfo, which InputCardNumberFragment reads.
 */
package com.fenvolin.payment.model;

/**
 * 卡号识别结果
 */
public class CardBinInfoModel {

    /**
     * When false, only tips is used and the card is not taken further.
     */
    public boolean support; //是否支持该卡
    public String tips; //不支持时的说明
    public String bankName; //银行名称
    public String bankCode; //银行编码
    public String dbcr; //借贷类型
    public String dbcrDesc; //借贷描述
    public boolean needCvv; //需要cvv
    public boolean needVDate; //需要有效期
}
