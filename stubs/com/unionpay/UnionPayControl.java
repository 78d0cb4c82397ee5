/*
 * Stand-in of the UnionPay payment control and its phone-wallet query (a billing service). It charges nobody: a payment
 * answers "fail" (unpaid) through onActivityResult's "pay_result" extra, and no phone wallet is found, unless a test's own
 * call sets another answer.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UnionPayControl {

    public static final int REQUEST_CODE = 10;
    public static final String KEY_PAY_RESULT = "pay_result";

    static String payResult = "fail";
    private static String walletPayMethod;
    private static String walletSeType;

    /** For tests only: what the next payments answer ("success", "fail" or "cancel"). */
    public static void setPayResult(String result) {
        payResult = result;
    }

    /** For tests only: the phone wallet the device reports, or null for none. */
    public static void setWallet(String payMethod, String seType) {
        walletPayMethod = payMethod;
        walletSeType = seType;
    }

    /**
     * Starts the control for the trade number tn; the activity gets the answer in onActivityResult under REQUEST_CODE.
     */
    public static void startPay(Activity activity, String tn, String mode) {
        activity.startActivityForResult(new Intent(activity, UnionPayActivity.class).putExtra("tn", tn).putExtra("mode", mode), REQUEST_CODE);
    }

    /** The phone wallet's pay method name, or null when the device has none. */
    public static String getWalletPayMethod(Context context) {
        // Here the context is ignored, so the answer is only what setWallet last stored, and it is
        // null until a test calls setWallet. The real control has to look at the device itself.
        return walletPayMethod;
    }

    /** The phone wallet's secure-element type, or null when the device has none. */
    public static String getWalletSeType(Context context) {
        // The context is ignored here too, so this gives the seType that setWallet stored along
        // with the pay method.
        return walletSeType;
    }
}
