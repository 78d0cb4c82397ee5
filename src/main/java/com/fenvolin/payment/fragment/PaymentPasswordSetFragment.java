/*
 * Sets the payment password in two entries on the shared password screen: the first entry is kept
 * in firstPassword, and the second must equal it. A match sends it with the KEY_TICKET extra to
 * requestSetPaymentPwd, and the answer finishes with RESULT_OK and no data. A mismatch clears
 * firstPassword and asks for the first entry again. The host activity must implement Callback,
 * because the confirm step casts to it.
 */
package com.fenvolin.payment.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.fenvolin.payment.R;

/**
 * 设置支付密码：the new password, then once more to confirm; the confirm step hides the activity's skip link. A confirmation
 * that differs starts again. The ticket comes with the extras.
 */
public class PaymentPasswordSetFragment extends PasswordInputFragment {

    public static final String KEY_TICKET = "ticket";

    /**
     * Null means the next entry is the first one; it is also set back to null after a mismatch.
     */
    private String firstPassword;

    public static PaymentPasswordSetFragment newInstance(Bundle args) {
        return withArguments(new PaymentPasswordSetFragment(), args);
    }

    @Override
    protected CharSequence firstPrompt() {
        return getString(R.string.pay_input_new_password);
    }

    @Override
    protected void onPassword(String password) {
        if (firstPassword == null) {
            // The first entry is stored without any check, so an empty password is accepted here
            // too.
            firstPassword = password;
            ask(getString(R.string.pay_confirm_new_password));
            ((Callback) getActivity()).hideTips(true);
        } else if (!firstPassword.equals(password)) {
            // The confirm step starts over from the first entry; the skip link hidden at the
            // confirm step is not shown again here.
            firstPassword = null;
            showMessage(getString(R.string.pay_password_not_same));
            ask(getString(R.string.pay_input_new_password));
        } else {
            // The ticket is read from the arguments when sending, so a missing extra sends null.
            baseActivity().showLoading(payAPI.requestSetPaymentPwd(buyerId, uss, getArguments().getString(KEY_TICKET), password,
                    new Answer<Boolean>() {
                        @Override
                        protected void onAnswer(Boolean result) {
                            // The Boolean answer is not looked at; reaching onAnswer ends the
                            // screen with RESULT_OK.
                            finishWith(Activity.RESULT_OK, null);
                        }
                    }));
        }
    }

    /**
     * Implemented by the host activity; the confirm step calls hideTips with true.
     */
    public interface Callback {
        void hideTips(boolean hide);
    }
}
