/*
 * Reuses MyBankCardFragment's fetch-on-resume card list, but a row click finishes with RESULT_OK
 * and the picked card instead of opening its detail.
 */
package com.fenvolin.payment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolin.payment.model.BankCardTypeInfo;

/**
 * 选择银行卡：the buyer's bound cards; the picked one is the screen's result, under KEY_BANK_CARD.
 */
public class PickBankCardFragment extends MyBankCardFragment {

    public static PickBankCardFragment newInstance(Bundle args) {
        return withArguments(new PickBankCardFragment(), args);
    }

    @Override
    protected void onCardClick(BankCardTypeInfo card) {
        // The card goes back under the same KEY_BANK_CARD key that PayByPasswordFragment reads
        // from its arguments.
        finishWith(Activity.RESULT_OK, new Intent().putExtra(KEY_BANK_CARD, card));
    }
}
