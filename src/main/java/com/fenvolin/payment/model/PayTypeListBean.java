/*
 * Groups an order's amount with the bank cards and channels it can be paid by. Both lists start
 * empty rather than null.
 */
package com.fenvolin.payment.model;

import java.util.ArrayList;

/**
 * 订单可用的支付方式：已绑定的银行卡和支付渠道
 */
public class PayTypeListBean {

    public String orderAmount; //订单金额
    public ArrayList<BankCardTypeInfo> bankList = new ArrayList<>(); //银行卡
    public ArrayList<PayChanelTypeInfo> channelList = new ArrayList<>(); //支付渠道
}
