/*
 * Reuses the password-free layout to show the recommendation text, the parent's limit and
 * agreement views, a turn-on button and a cancel button. Neither button calls the server: the
 * result carries the user's choice back to the launching activity.
 */
package com.fenvolin.payment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.payment.R;

/**
 * 免密快捷开通：after a payment, offers to turn password-free payment on with the recommended limit and agreement. Turning
 * it on returns RESULT_OK with KEY_STATUS true and the recommendation's ticket; declining returns RESULT_CANCELED.
 */
public class BaseQuickCheckFragment extends PasswordFreeManageFragment {

    /**
     * @return null when the extras carry no recommendation ticket or limit.
     */
    public static BaseQuickCheckFragment newInstance(Bundle args) {
        // TextUtils.isEmpty treats null and zero-length strings alike, so either value for the
        // ticket or the limit makes this return null, which the caller must handle.
        if (args == null || TextUtils.isEmpty(args.getString(PaymentPasswordSetFragment.KEY_TICKET))
                || TextUtils.isEmpty(args.getString(KEY_LIMIT))) {
            return null;
        }
        return withArguments(new BaseQuickCheckFragment(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_fragment_password_free, container, false);
        show(view, R.id.pay_pwd_free_status, getString(R.string.pay_password_free_recommend));
        showLimitAndAgreement(view);
        TextView button = (TextView) view.findViewById(R.id.pay_btn_confirm);
        // Because onCreateView is overridden without calling super, none of the parent's view
        // setup runs; only show and showLimitAndAgreement are borrowed.
        button.setText(R.string.pay_turn_on);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ticket is copied unchanged from the arguments; newInstance guarantees it is
                // non-empty.
                finishWith(Activity.RESULT_OK, new Intent().putExtra(KEY_STATUS, true)
                        .putExtra(PaymentPasswordSetFragment.KEY_TICKET, getArguments().getString(PaymentPasswordSetFragment.KEY_TICKET)));
            }
        });
        TextView cancel = (TextView) view.findViewById(R.id.pay_btn_cancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes with no data, so the caller sees RESULT_CANCELED and a null intent.
                finishWith(Activity.RESULT_CANCELED, null);
            }
        });
        return view;
    }
}
