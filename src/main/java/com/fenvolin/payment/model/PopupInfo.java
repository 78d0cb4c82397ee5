/*
 * Plain holder for a payment status popup's title, text and state string.
 */
package com.fenvolin.payment.model;

/**
 * 支付状态弹窗内容
 */
public class PopupInfo {

    public String title; //标题
    public String message; //内容
    public String status; //LOADING / SUCCESS / FAIL
}
