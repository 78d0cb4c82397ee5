/*
 * Pays the order with the card passed under KEY_BANK_CARD once the buyer enters the payment
 * password. requestPayWithPassword either reports the payment paid, which finishes at once with
 * that status, or gives a notifyToken. That token starts PayResultProcessingActivity for result,
 * and whatever that screen returns becomes this screen's result unchanged.
 */
package com.fenvolin.payment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolin.payment.R;
import com.fenvolin.payment.activity.PayResultProcessingActivity;
import com.fenvolin.payment.model.BankCardTypeInfo;
import com.fenvolin.payment.model.PaySubmitBean;
import com.fenvolin.payment.request.PayResultModel;

/**
 * 密码支付：pays the order with the card from the extras. A paid answer is the result at once; otherwise the result screen
 * follows the payment and its result is this screen's.
 */
public class PayByPasswordFragment extends PasswordInputFragment {

    /**
     * Request code used only to recognise the processing screen's result in onActivityResult.
     */
    private static final int REQUEST_PAY_RESULT = 1;

    public static PayByPasswordFragment newInstance(Bundle args) {
        return withArguments(new PayByPasswordFragment(), args);
    }

    /**
     * Read from the arguments on each call rather than cached, so the prompt and the payment both
     * use the card the screen was given.
     */
    private BankCardTypeInfo card() {
        return getArguments().getParcelable(KEY_BANK_CARD);
    }

    @Override
    protected CharSequence firstPrompt() {
        // The prompt names the card by its short title, so the buyer sees which card is about to
        // be charged.
        return getString(R.string.pay_input_pay_password, card().getShortTitle());
    }

    @Override
    protected void onPassword(String password) {
        baseActivity().showLoading(payAPI.requestPayWithPassword(buyerId, uss, token, ct, null, password, null, card(), new Answer<PaySubmitBean>() {
            @Override
            protected void onAnswer(PaySubmitBean result) {
                // Only STATUS_PAID ends directly; processing, unpaid or any other status goes
                // through the processing screen to be queried.
                if (PayResultModel.STATUS_PAID.equals(result.payStatus)) {
                    finishWith(Activity.RESULT_OK, new Intent().putExtra(PayResultProcessingFragment.KEY_PAY_STATUS, result.payStatus));
                } else {
                    startActivityForResult(forward(PayResultProcessingActivity.class)
                            .putExtra(PayResultProcessingFragment.KEY_NOTIFY_TOKEN, result.notifyToken), REQUEST_PAY_RESULT);
                }
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is passed on as it came, so a cancel from the processing screen also
        // finishes this one.
        if (requestCode == REQUEST_PAY_RESULT) {
            finishWith(resultCode, data);
        }
    }
}
