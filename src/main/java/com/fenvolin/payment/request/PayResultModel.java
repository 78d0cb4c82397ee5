/*
 * Holds a payment result query's answer: a status string, a ticket and failure details. The
 * STATUS_ constants name the strings that payStatusCode can be compared against.
 */
package com.fenvolin.payment.request;

/**
 * 支付结果查询
 */
public class PayResultModel {

    public static final String STATUS_PAID = "PAID";
    public static final String STATUS_UNPAID = "UNPAID";
    public static final String STATUS_PROCESSING = "PROCESSING";

    public String ticket; //后续推荐用的凭证
    public String payStatusCode; //支付状态
    public int errorCode; //失败码
    public String errorDesc; //失败描述
}
