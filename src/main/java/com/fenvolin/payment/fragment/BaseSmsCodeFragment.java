/*
 * Two buttons drive a two-step exchange. Send asks the server to text a code to the card's phone
 * and stores the notifyToken it returns; confirm then pays with that token and the typed code.
 * Each step shows the loading through BaseActivity and reports non-zero codes as a message. Back
 * never leaves directly: it opens a dialog whose ensure button cancels the payment.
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
import com.fenvolin.payment.dialog.PromptDialog;
import com.fenvolin.payment.model.BankCardTypeInfo;
import com.fenvolin.payment.model.PayBySmsCodeResult;
import com.fenvolin.payment.model.SendSmsCodeBean;

/**
 * 短信验证支付：sends a code to the card's phone, then pays with the code entered; the answer's state is the result, under
 * PayResultProcessingFragment.KEY_PAY_STATUS. Leaving asks first.
 */
public class BaseSmsCodeFragment extends BaseFragment {

    /**
     * Set only by a successful send and held only in memory, so it stays null until a code has
     * been sent, and a confirm made before that sends null.
     */
    private String notifyToken;

    /**
     * @return null when the extras carry no card or no order token.
     */
    public static BaseSmsCodeFragment newInstance(Bundle args) {
        // Only a null token is rejected here, so an empty token still passes.
        if (args == null || args.getParcelable(KEY_BANK_CARD) == null || args.getString(KEY_TOKEN) == null) {
            return null;
        }
        return withArguments(new BaseSmsCodeFragment(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_fragment_sms_code, container, false);
        final TextView tipsView = (TextView) view.findViewById(R.id.pay_sms_tips);
        final EditText codeView = (EditText) view.findViewById(R.id.pay_edit_sms_code);
        final BankCardTypeInfo card = getArguments().getParcelable(KEY_BANK_CARD);
        view.findViewById(R.id.pay_btn_send_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity().showLoading(payAPI.requestSendSmsCode(buyerId, uss, token, ct, card.bankCardId, null, new Answer<SendSmsCodeBean>() {
                    @Override
                    protected void onAnswer(SendSmsCodeBean result) {
                        notifyToken = result.notifyToken;
                        tipsView.setText(getString(R.string.pay_sms_code_sent, result.phoneNum));
                    }
                }));
            }
        });
        view.findViewById(R.id.pay_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are trimmed; an empty code is not blocked here.
                String code = codeView.getText().toString().trim();
                // Reads notifyToken at click time, so a second send before confirm replaces the
                // token that is used.
                baseActivity().showLoading(payAPI.requestPayWithSmsCode(buyerId, uss, token, ct, notifyToken, code, null, new Answer<PayBySmsCodeResult>() {
                    @Override
                    protected void onAnswer(PayBySmsCodeResult result) {
                        // payStatus is passed on unchanged for the receiving screen to read under
                        // KEY_PAY_STATUS.
                        finishWith(Activity.RESULT_OK, new Intent().putExtra(PayResultProcessingFragment.KEY_PAY_STATUS, result.payStatus));
                    }
                }));
            }
        });
        return view;
    }

    public void showCloseConfirmDialog() {
        // The cancel button gets a null listener; only ensure finishes the activity, with
        // RESULT_CANCELED.
        baseActivity().showSelectionDialog(getString(R.string.pay_give_up_pay), R.string.pay_cancel, null, R.string.pay_ensure,
                new PromptDialog.PromptButtonListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        finishWith(Activity.RESULT_CANCELED, null);
                    }
                });
    }

    @Override
    public boolean onBackPressed() {
        showCloseConfirmDialog();
        // Returning true stops the activity from handling back itself, so leaving always goes
        // through the dialog.
        return true;
    }
}
