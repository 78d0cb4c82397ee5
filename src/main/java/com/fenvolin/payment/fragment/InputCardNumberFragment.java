/*
 * Takes the typed card number, strips its spaces and asks the server through requestCardBinInfo
 * which bank issues it; the answer goes to onCardBin. An unsupported card only shows the server's
 * tips in a dialog and leaves the buyer on this screen. A supported card is packed into a
 * BindCardInfo, with the CVV and validity flags beside it, and sent to InputBankcardInfoActivity
 * for result. Only RESULT_OK from that screen finishes this one, passing its data up unchanged.
 */
package com.fenvolin.payment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenvolin.payment.R;
import com.fenvolin.payment.activity.InputBankcardInfoActivity;
import com.fenvolin.payment.dialog.UnsupportBankDialog;
import com.fenvolin.payment.model.BindCardInfo;
import com.fenvolin.payment.model.CardBinInfoModel;

/**
 * 录入银行卡号：the server tells the card's bank; a supported card goes on to the holder details, an unsupported one shows
 * why. The details screen's RESULT_OK ends this one with it.
 */
public class InputCardNumberFragment extends BaseFragment {

    /**
     * Extra keys read by InputBankcardInfoActivity: the partly filled BindCardInfo, and whether
     * that screen must also ask for the CVV and the validity date.
     */
    public static final String KEY_BIND_CARD_INFO = "bindCardInfo";
    public static final String KEY_NEED_CVV = "needCvv";
    public static final String KEY_NEED_VDATE = "needVDate";
    private static final int REQUEST_CARD_INFO = 1;

    public static InputCardNumberFragment newInstance(Bundle args) {
        return withArguments(new InputCardNumberFragment(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_fragment_input_card_number, container, false);
        final EditText cardNoView = (EditText) view.findViewById(R.id.pay_edit_card_no);
        view.findViewById(R.id.pay_btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are removed so that "6222 0000 1111" is sent as "622200001111", and the
                // same stripped number is carried into BindCardInfo.
                final String cardNo = cardNoView.getText().toString().replace(" ", "");
                // The request is handed to the activity's showLoading, and its answer is passed on
                // with the number that was sent, not with whatever the field holds by then.
                baseActivity().showLoading(payAPI.requestCardBinInfo(token, buyerId, uss, cardNo, null, new Answer<CardBinInfoModel>() {
                    @Override
                    protected void onAnswer(CardBinInfoModel result) {
                        onCardBin(cardNo, result);
                    }
                }));
            }
        });
        return view;
    }

    private void onCardBin(String cardNo, CardBinInfoModel bin) {
        // The tips text comes from the server, and no screen is started, so the buyer can correct
        // the number and press next again.
        if (!bin.support) {
            UnsupportBankDialog dialog = UnsupportBankDialog.create(getActivity());
            dialog.setContentText(bin.tips);
            dialog.show();
            return;
        }
        // Only cardNo, bankName, bankCode and dbcr are filled here; the holder fields stay null
        // for the next screen to fill.
        BindCardInfo info = new BindCardInfo();
        info.cardNo = cardNo;
        info.bankName = bin.bankName;
        info.bankCode = bin.bankCode;
        info.dbcr = bin.dbcr;
        startActivityForResult(forward(InputBankcardInfoActivity.class).putExtra(KEY_BIND_CARD_INFO, info)
                .putExtra(KEY_NEED_CVV, bin.needCvv).putExtra(KEY_NEED_VDATE, bin.needVDate), REQUEST_CARD_INFO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or any other result code is ignored, which leaves the buyer here to enter
        // another number.
        if (requestCode == REQUEST_CARD_INFO && resultCode == Activity.RESULT_OK) {
            finishWith(Activity.RESULT_OK, data);
        }
    }
}
