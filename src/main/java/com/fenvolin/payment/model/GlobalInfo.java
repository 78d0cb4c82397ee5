/*
 * Static fields shared by the whole process, so the last payment to set them is the one every
 * reader sees.
 */
package com.fenvolin.payment.model;

/**
 * The payment under way, for the events that the H5 cashier tracks.
 */
public class GlobalInfo {

    public static String token; //订单token
    public static String orderId; //订单号
    public static int env; //0: 原生/H5 收银台, 1: Weex 降级到 H5
}
