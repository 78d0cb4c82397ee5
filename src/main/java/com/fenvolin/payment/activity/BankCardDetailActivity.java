/*
 * Shows a bank card's details by hosting a single fragment under a fixed tag. The fragment is
 * built from the extras of the intent that launched the page.
 */
package com.fenvolin.payment.activity;

import android.os.Bundle;

import com.fenvolin.payment.R;
import com.fenvolin.payment.fragment.BankCardDetailFragment;

public class BankCardDetailActivity extends BaseActivity {
    /**
     * Tag under which the fragment manager keeps the detail fragment across recreation.
     */
    private static final String FRAGMENT_TAG_BANK_DETAIL = "pay_fragment_bank_detail";
    BankCardDetailFragment bankCardDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_bank_card_detail);
        setOnBackListener(R.id.pay_btn_back);
        initFragment();
    }


    /**
     * Reuses the fragment the manager restored under the tag, or creates one if none exists.
     * Either way it is placed with replace, so the container ends up holding just this fragment
     * after recreation.
     */
    void initFragment() {
        bankCardDetailFragment =
                (BankCardDetailFragment)getSupportFragmentManager()
                        .findFragmentByTag(FRAGMENT_TAG_BANK_DETAIL);
        if(bankCardDetailFragment == null) {
            bankCardDetailFragment = BankCardDetailFragment.newInstance(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bank_detail_fragment_container,
                        bankCardDetailFragment, FRAGMENT_TAG_BANK_DETAIL)
                .commit();
    }
}
