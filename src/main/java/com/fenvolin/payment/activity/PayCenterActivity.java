/*
 * Shows the payment centre inside the shared wrap layout and relays results from activities it
 * started back to the hosted fragment. Only results whose extras carry a "pay_result" key are
 * forwarded, through onUnionPayResult on the fragment.
 */
package com.fenvolin.payment.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolin.payment.R;
import com.fenvolin.payment.fragment.PaymentCenterFragment;

public class PayCenterActivity extends BaseActivity {

    private static final String FRAGMENT_TAG_PAY_CENTER = "pay_fragment";

    PaymentCenterFragment paymentCenterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_wrap_layout);
        setTitle(R.id.text_top_bar_title,R.string.pay_center_title);
        setOnBackListener(R.id.btn_top_bar_back);
        initFragment();
    }

    void initFragment(){
        // Reuses the fragment restored after recreation, found by its tag, so the field always
        // points at the instance actually in the container.
        paymentCenterFragment = (PaymentCenterFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PAY_CENTER);
        if(paymentCenterFragment == null){
            paymentCenterFragment = PaymentCenterFragment.newInstance(getIntent().getExtras());
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment_container,
                paymentCenterFragment, FRAGMENT_TAG_PAY_CENTER).commit();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any returning result with a "pay_result" extra is
        // forwarded. Results with null data, no extras or no such key are dropped after the
        // superclass has seen them.
        if(paymentCenterFragment != null && data != null && data.getExtras() != null && data.getExtras().containsKey("pay_result")){
            paymentCenterFragment.onUnionPayResult(resultCode, data);
        }
    }

    /**
     * Callback shape for a result code plus the returned intent, matching the call made on the
     * fragment above.
     */
    public interface UnionPayResultCallback {
        void onUnionPayResult(int resultCode, Intent data);
    }
}
