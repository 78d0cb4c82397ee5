/*
 * Changes the payment password in two steps on the shared password screen. The first entry goes to
 * requestCheckOldPwd, and the ticket in its answer marks that step as done. The next entry is sent
 * with that ticket to requestSetPaymentPwd, whose answer finishes the screen with RESULT_OK and no
 * data.
 */
package com.fenvolin.payment.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.fenvolin.payment.R;
import com.fenvolin.payment.model.CheckOldPwdResultBean;

/**
 * 修改支付密码：the old password first; the ticket its check gives sets the new one.
 */
public class PasswordModifyFragment extends PasswordInputFragment {

    /**
     * Null until the old password has been checked; its value decides which step onPassword is in.
     */
    private String ticket;

    public static PasswordModifyFragment newInstance(Bundle args) {
        return withArguments(new PasswordModifyFragment(), args);
    }

    @Override
    protected CharSequence firstPrompt() {
        return getString(R.string.pay_input_old_password);
    }

    @Override
    protected void onPassword(String password) {
        // The ticket is only set inside onAnswer, so until an answer arrives every entry is sent
        // as the old password.
        if (ticket == null) {
            baseActivity().showLoading(payAPI.requestCheckOldPwd(buyerId, uss, password, new Answer<CheckOldPwdResultBean>() {
                @Override
                protected void onAnswer(CheckOldPwdResultBean result) {
                    ticket = result.ticket;
                    // The prompt changes only after the ticket is stored, so the next confirm goes
                    // to the set branch.
                    ask(getString(R.string.pay_input_new_password));
                }
            }));
        } else {
            baseActivity().showLoading(payAPI.requestSetPaymentPwd(buyerId, uss, ticket, password, new Answer<Boolean>() {
                @Override
                protected void onAnswer(Boolean result) {
                    // The Boolean answer is not looked at; reaching onAnswer is enough to end with
                    // RESULT_OK.
                    finishWith(Activity.RESULT_OK, null);
                }
            }));
        }
    }
}
