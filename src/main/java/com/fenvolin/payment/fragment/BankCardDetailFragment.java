/*
 * Shows one bound card's long title and a button that asks the server to unbind it. On a zero
 * status code the activity finishes with RESULT_OK and no data; otherwise the server's message
 * shows and the screen stays open.
 */
package com.fenvolin.payment.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.payment.R;
import com.fenvolin.payment.model.BankCardTypeInfo;

/**
 * 银行卡详情：the card passed in; unbinding it ends the screen with RESULT_OK.
 */
public class BankCardDetailFragment extends BaseFragment {

    public static BankCardDetailFragment newInstance(Bundle args) {
        return withArguments(new BankCardDetailFragment(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_fragment_bank_card_detail, container, false);
        // Assumes the arguments hold a card under KEY_BANK_CARD; newInstance does not check for
        // it.
        final BankCardTypeInfo card = getArguments().getParcelable(KEY_BANK_CARD);
        ((TextView) view.findViewById(R.id.pay_bank_card_title)).setText(card.getLongTitle());
        view.findViewById(R.id.pay_btn_unbind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showLoading receives the call's Cancellable, and Answer hides the loading again
                // when the reply arrives.
                baseActivity().showLoading(payAPI.requestUnbindBank(buyerId, uss, card.bankCardId, new Answer<Boolean>() {
                    @Override
                    protected void onAnswer(Boolean result) {
                        finishWith(Activity.RESULT_OK, null);
                    }
                }));
            }
        });
        return view;
    }
}
