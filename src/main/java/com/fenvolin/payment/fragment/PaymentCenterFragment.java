/*
 * Fetches the order's pay types with requestPayTypeListInfo and lists bank cards first, then
 * channels, by their long titles. A card row starts PayByPasswordActivity for result, and that
 * result is passed straight up. A UNIONPAY channel first requests prepay info and starts the
 * UnionPay control with its notifyToken; the control's answer arrives through onUnionPayResult and
 * also finishes this screen. Any other channel only shows an unsupported message.
 */
package com.fenvolin.payment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvolin.payment.R;
import com.fenvolin.payment.activity.PayByPasswordActivity;
import com.fenvolin.payment.activity.PayCenterActivity;
import com.fenvolin.payment.model.BankCardTypeInfo;
import com.fenvolin.payment.model.PayChanelTypeInfo;
import com.fenvolin.payment.model.PayTypeInfo;
import com.fenvolin.payment.model.PayTypeListBean;
import com.fenvolin.payment.model.PrePayInfo;
import com.fenvolin.payment.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银台：the order's pay types, one row each. A card goes on to paying by password, a UNIONPAY channel to the UnionPay
 * control; what either answers is this screen's result.
 */
public class PaymentCenterFragment extends BaseFragment implements PayCenterActivity.UnionPayResultCallback {

    /**
     * Request code that marks the pay-by-password screen's result in onActivityResult.
     */
    private static final int REQUEST_PAY_BY_PASSWORD = 1;

    /**
     * Filled in answer order, cards then channels, which is also the order of the adapter's
     * titles, so a row position picks its pay type.
     */
    private final List<PayTypeInfo> payTypes = new ArrayList<>();

    public static PaymentCenterFragment newInstance(Bundle args) {
        return withArguments(new PaymentCenterFragment(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_fragment_bank_card_list, container, false);
        final ListView listView = (ListView) view.findViewById(R.id.pay_bank_card_list);
        listView.setEmptyView(view.findViewById(R.id.pay_bank_card_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onPayTypeClick(payTypes.get(position));
            }
        });
        // The fetch is made once, in onCreateView, and Constants.SE_TYPE is passed through as it
        // stands.
        baseActivity().showLoading(payAPI.requestPayTypeListInfo(buyerId, uss, token, ct, Constants.SE_TYPE, new Answer<PayTypeListBean>() {
            @Override
            protected void onAnswer(PayTypeListBean result) {
                // Cards are added before channels; with two cards and one channel, rows 0 and 1
                // are cards and row 2 is the channel.
                payTypes.addAll(result.bankList);
                payTypes.addAll(result.channelList);
                List<String> titles = new ArrayList<>();
                for (PayTypeInfo payType : payTypes) {
                    titles.add(payType.getLongTitle());
                }
                listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.pay_item_bank_card, titles));
            }
        }));
        return view;
    }

    private void onPayTypeClick(PayTypeInfo payType) {
        // Only BankCardTypeInfo rows are treated as cards; any other row is cast to
        // PayChanelTypeInfo and judged by its code.
        if (payType instanceof BankCardTypeInfo) {
            startActivityForResult(forward(PayByPasswordActivity.class).putExtra(KEY_BANK_CARD, (BankCardTypeInfo) payType),
                    REQUEST_PAY_BY_PASSWORD);
        } else if (PaymentFragment.MODE_UNIONPAY.equals(((PayChanelTypeInfo) payType).code)) {
            // The prepay answer's notifyToken is the value passed to the UnionPay control as its
            // tn.
            baseActivity().showLoading(payAPI.requestPrePayInfo(buyerId, uss, token, ct, null, null, payType, new Answer<PrePayInfo>() {
                @Override
                protected void onAnswer(PrePayInfo result) {
                    PaymentFragment.startUnionPay(getActivity(), result.notifyToken);
                }
            }));
        } else {
            // The screen stays open, so the buyer can pick another pay type.
            showMessage(getString(R.string.pay_unsupported_pay_type));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is passed up, including a cancel from paying by password.
        if (requestCode == REQUEST_PAY_BY_PASSWORD) {
            finishWith(resultCode, data);
        }
    }

    @Override
    public void onUnionPayResult(int resultCode, Intent data) {
        finishWith(resultCode, data);
    }
}
