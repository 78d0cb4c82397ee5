package com.fenvolin.payment.util;

/**
 * Values the SDK shares between its screens and plugins.
 */
public class Constants {

    /**
     * The phone wallet's secure-element type that UnionPay payments go through; "" while no wallet was found.
     */
    public static String SE_TYPE = "";
}
