/*
 * Offers two entries: one opens PasswordModifyActivity and the other opens ManagePwdFreeActivity,
 * each started through forward. Neither is started for a result, so this screen does not change
 * and does not close when they return.
 */
package com.fenvolin.payment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.payment.R;
import com.fenvolin.payment.activity.ManagePwdFreeActivity;
import com.fenvolin.payment.activity.PasswordModifyActivity;

/**
 * 密码管理：modify the payment password, or manage password-free payment; each gets this screen's extras.
 */
public class PasswordManageFragment extends BaseFragment {

    public static PasswordManageFragment newInstance(Bundle args) {
        return withArguments(new PasswordManageFragment(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_fragment_password_manage, container, false);
        view.findViewById(R.id.pay_item_modify_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a request code, so whatever the modify screen finishes with is
                // not seen here.
                startActivity(forward(PasswordModifyActivity.class));
            }
        });
        view.findViewById(R.id.pay_item_password_free).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also started without a request code; the password-free screen's KEY_STATUS
                // result is not read by this screen.
                startActivity(forward(ManagePwdFreeActivity.class));
            }
        });
        return view;
    }
}
