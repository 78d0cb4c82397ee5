/*
 * Asks the UnionPay control for this device's wallet pay method and secure-element type. It
 * accepts the wallet only when a method exists and, if a type was asked for, the two types match.
 * Accepting the wallet also records its type in the shared Constants.SE_TYPE.
 */
package com.fenvolin.payment.paymethod;

import android.content.Context;

import com.fenvolin.payment.util.Constants;
import com.unionpay.UnionPayControl;

/**
 * Finds the phone wallet that UnionPay payments can go through on this device.
 */
public class PayAvailabilityChecker {

    private final Context context;
    private final String seType;

    /**
     * @param seType the secure-element type wanted, or null for any.
     */
    public PayAvailabilityChecker(Context context, String seType) {
        this.context = context;
        this.seType = seType;
    }

    /**
     * @return the wallet's pay method, or null when there is none (of the type wanted); a wallet found becomes
     * Constants.SE_TYPE.
     */
    public String getAvailablePayMethod() {
        String payMethod = UnionPayControl.getWalletPayMethod(context);
        String walletSeType = UnionPayControl.getWalletSeType(context);
        // A wanted type that differs from the wallet's gives null and leaves Constants.SE_TYPE as
        // it was.
        if (payMethod == null || (seType != null && !seType.equals(walletSeType))) {
            return null;
        }
        Constants.SE_TYPE = walletSeType;
        return payMethod;
    }
}
