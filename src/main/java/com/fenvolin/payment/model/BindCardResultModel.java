/*
 * The server's answer to binding a card.
 */
package com.fenvolin.payment.model;

/**
 * 绑卡结果
 */
public class BindCardResultModel {

    public String bankCardId; //新卡的签约ID
}
