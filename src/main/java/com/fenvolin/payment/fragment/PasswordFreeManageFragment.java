/*
 * Shows the current password-free state from the KEY_STATUS extra, with the limit and agreement
 * from the other extras, and labels one button with the opposite action. Pressing it finishes with
 * RESULT_OK and the wanted new state; nothing is sent to the server here, so applying the change
 * is left to whoever reads the result.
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
 * 小额免密管理：shows whether password-free payment is on, its limit and agreement, as the extras carry them; the button's
 * choice (turn it on or off) is the result, under KEY_STATUS.
 */
public class PasswordFreeManageFragment extends BaseFragment {

    public static final String KEY_STATUS = "pwdFreeStatus";
    public static final String KEY_LIMIT = "pwdFreeLimit";
    public static final String KEY_AGREEMENT = "agreementUrl";

    public static PasswordFreeManageFragment newInstance(Bundle args) {
        return withArguments(new PasswordFreeManageFragment(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_fragment_password_free, container, false);
        // A missing KEY_STATUS reads as false, so the screen then shows the off state and a
        // turn-on button.
        final boolean on = getArguments().getBoolean(KEY_STATUS);
        show(view, R.id.pay_pwd_free_status, getString(on ? R.string.pay_password_free_on : R.string.pay_password_free_off));
        showLimitAndAgreement(view);
        TextView button = (TextView) view.findViewById(R.id.pay_btn_confirm);
        button.setText(on ? R.string.pay_turn_off : R.string.pay_turn_on);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is the inverse of the shown state: on=true returns false, and
                // on=false returns true.
                finishWith(Activity.RESULT_OK, new Intent().putExtra(KEY_STATUS, !on));
            }
        });
        return view;
    }

    protected void showLimitAndAgreement(View view) {
        String limit = getArguments().getString(KEY_LIMIT);
        // A null or empty limit leaves the line blank instead of formatting the limit string with
        // an empty value.
        show(view, R.id.pay_pwd_free_limit, TextUtils.isEmpty(limit) ? "" : getString(R.string.pay_password_free_limit, limit));
        // The agreement extra is shown as plain text, so a missing extra leaves the line empty.
        show(view, R.id.pay_pwd_free_agreement, getArguments().getString(KEY_AGREEMENT));
    }

    /**
     * Assumes the id names a TextView in the given view; the cast fails for any other view type.
     */
    protected static void show(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }
}
