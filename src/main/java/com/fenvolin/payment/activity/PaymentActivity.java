/*
 * Drives the payment flow through a fragment that is added without a view container, so this
 * activity sets no layout of its own. The extras of the launching intent become the fragment's
 * arguments. Returning results that carry a "pay_result" extra are forwarded to that fragment.
 */
package com.fenvolin.payment.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.fenvolin.payment.fragment.PaymentFragment;

public class PaymentActivity extends BaseActivity {
    /**
     * Keys for the launching intent's extras. The whole extras bundle is handed to the fragment
     * unchanged.
     */
    public static final String KEY_USS = "uss";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_CT = "ct";
    public static final String KEY_TYPE = "type";
    public static final String KEY_IS_SELLER = "isSeller";

    private static final String FRAGMENT_TAG_PAYMENT = "fragment_tag_payment";

    PaymentFragment paymentFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }

    void initFragment(){
        Bundle extras = getIntent().getExtras();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // There are three cases. If no fragment has this tag, a new one is added. If a tagged
        // fragment exists and is attached, it is shown. If it exists but is not attached, it is
        // removed and replaced by a fresh one built from the current extras.
        paymentFragment = (PaymentFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PAYMENT);
        if(paymentFragment == null) {
            paymentFragment = PaymentFragment.newInstance(extras);
            // add(fragment, tag) with no container ID attaches the fragment without placing any
            // view in the layout.
            fragmentManager.beginTransaction().add(paymentFragment,FRAGMENT_TAG_PAYMENT).commit();
        }else {
            if(paymentFragment.isAdded()) {
                fragmentManager.beginTransaction().show(paymentFragment).commit();
            }else {
                // The remove and the following add are separate commits. The fragment manager runs
                // them in the order they were committed.
                fragmentManager.beginTransaction().remove(paymentFragment).commit();
                paymentFragment = PaymentFragment.newInstance(extras);
                fragmentManager.beginTransaction().add(paymentFragment,FRAGMENT_TAG_PAYMENT).commit();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code passes. Only results carrying a "pay_result" extra reach the fragment.
        if(paymentFragment != null && data != null && data.getExtras() != null && data.getExtras().containsKey("pay_result")){
            paymentFragment.onUnionPayResult(resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
