/*
 * Hosts the payment-result fragment and gives it a close button next to the back button. The close
 * tap is passed to the fragment, and the fragment is built from the launching intent's extras.
 */
package com.fenvolin.payment.activity;

import android.os.Bundle;
import android.view.View;

import com.fenvolin.payment.R;
import com.fenvolin.payment.fragment.PayResultProcessingFragment;

public class PayResultProcessingActivity extends BaseActivity {

    private static final String FRAGMENT_TAG_PAY_RESULT = "payResult";

    PayResultProcessingFragment payResultProcessingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_pay_result_processing);
        setOnBackListener(R.id.pay_btn_back);
        findViewById(R.id.pay_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() is asynchronous, so the fragment can exist without being attached yet.
                // In that case the isAdded check makes a close tap do nothing instead of reaching
                // a detached fragment.
                if(payResultProcessingFragment != null && payResultProcessingFragment.isAdded()) {
                    payResultProcessingFragment.handleClose();
                }
            }
        });
        initFragment();
    }

    void initFragment(){
        // Reuses a fragment restored after recreation, found by its tag. Otherwise it creates a
        // new one from the intent extras.
        payResultProcessingFragment = (PayResultProcessingFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PAY_RESULT);
        if(payResultProcessingFragment == null){
            payResultProcessingFragment = PayResultProcessingFragment.newInstance(getIntent().getExtras());
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.pay_result_fragment_container,
                payResultProcessingFragment, FRAGMENT_TAG_PAY_RESULT).commit();
    }
}
