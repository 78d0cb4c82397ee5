/*
 * Fills the BindCardInfo carried in the arguments with what the user typed and sends it to bind
 * the card. On success the new card's id goes back to the caller; on a refusal the server's
 * message is shown.
 */
package com.fenvolin.payment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvolin.payment.R;
import com.fenvolin.payment.model.BindCardInfo;
import com.fenvolin.payment.model.BindCardResultModel;

/**
 * 录入银行卡信息：the holder's name, ID number and phone, and the validity date and CVV where the card needs them; a bound
 * card ends the screen with RESULT_OK and its bankCardId.
 */
public class InputBankCardInfoFragment extends BaseFragment {

    public static final String KEY_BANK_CARD_ID = "bankCardId";
    /**
     * Every submission sends this one credential type; the form offers no choice.
     */
    private static final String CREDENTIAL_ID_CARD = "ID_CARD";

    public static InputBankCardInfoFragment newInstance(Bundle args) {
        return withArguments(new InputBankCardInfoFragment(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.pay_fragment_input_card_info, container, false);
        // The same instance is filled again on each tap, so a second submit overwrites the values
        // from the first.
        final BindCardInfo info = (BindCardInfo) getArguments().getSerializable(InputCardNumberFragment.KEY_BIND_CARD_INFO);
        ((TextView) view.findViewById(R.id.pay_bank_card_title)).setText(info.bankName);
        final EditText validityView = (EditText) view.findViewById(R.id.pay_edit_validity_date);
        final EditText cvvView = (EditText) view.findViewById(R.id.pay_edit_cvv);
        // Both flags default to false when absent, which hides the fields.
        validityView.setVisibility(getArguments().getBoolean(InputCardNumberFragment.KEY_NEED_VDATE) ? View.VISIBLE : View.GONE);
        cvvView.setVisibility(getArguments().getBoolean(InputCardNumberFragment.KEY_NEED_CVV) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.pay_btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.userName = text(view, R.id.pay_edit_user_name);
                info.credentialType = CREDENTIAL_ID_CARD;
                info.credentialNumber = text(view, R.id.pay_edit_credential_number);
                info.phoneNumber = text(view, R.id.pay_edit_phone);
                // Hidden fields are still read, so their text, empty unless something was typed,
                // is sent; these two values are not trimmed.
                info.validityDate = validityView.getText().toString();
                info.cvvNum = cvvView.getText().toString();
                baseActivity().showLoading(payAPI.requestBindCard(buyerId, uss, info, new Answer<BindCardResultModel>() {
                    @Override
                    protected void onAnswer(BindCardResultModel result) {
                        // Only the bankCardId from the answer is passed back.
                        finishWith(Activity.RESULT_OK, new Intent().putExtra(KEY_BANK_CARD_ID, result.bankCardId));
                    }
                }));
            }
        });
        return view;
    }

    /**
     * Reads a field's text with surrounding spaces trimmed; the view must be a TextView, and an
     * EditText is one.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }
}
