/*
 * Hosts the payment-password setup fragment in a secure window, with back and skip buttons. It
 * implements the fragment's Callback so the fragment can hide the skip button. The fragment is
 * built from the launching intent's extras.
 */
package com.fenvolin.payment.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.fenvolin.payment.R;
import com.fenvolin.payment.fragment.PaymentPasswordSetFragment;

public class PaymentPasswordSetActivity extends BaseActivity implements PaymentPasswordSetFragment.Callback{

    private static final String FRAGMENT_TAG_PASSWORD_SET = "password_set";

    PaymentPasswordSetFragment paymentPasswordSetFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        //防截屏处理
        setContentView(R.layout.pay_activity_payment_password_set);
        setOnBackListener(R.id.pay_btn_back);
        // Skip calls finish() without setResult. A caller that used startActivityForResult
        // therefore receives RESULT_CANCELED.
        findViewById(R.id.password_set_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initFragment();
    }

    private void initFragment(){
        // Reuses a fragment restored after recreation, found by its tag, and otherwise creates one
        // from the intent extras.
        paymentPasswordSetFragment = (PaymentPasswordSetFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PASSWORD_SET);
        if(paymentPasswordSetFragment == null){
            paymentPasswordSetFragment = PaymentPasswordSetFragment.newInstance(getIntent().getExtras());
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.password_set_fragment_container,
                paymentPasswordSetFragment, FRAGMENT_TAG_PASSWORD_SET).commit();
    }

    /**
     * Called by the fragment through its Callback. Only true has an effect, so once hidden the
     * skip button is never shown again here.
     */
    @Override
    public void hideTips(boolean hide) {
        if(hide) {
            findViewById(R.id.password_set_skip).setVisibility(View.GONE);
        }
    }
}
