/*
 * Shows the bank-card picker fragment inside the shared wrap layout, with a title and back button.
 * The fragment is built from the launching intent's extras.
 */
package com.fenvolin.payment.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenvolin.payment.R;
import com.fenvolin.payment.fragment.PickBankCardFragment;

public class PickBankCardActivity extends BaseActivity {
    private static final String FRAGMENT_TAG = "TAG_PICK_BANKCARD";
    /**
     * Typed as a plain Fragment because only fragment-manager operations are performed on it.
     */
    Fragment pickBankCardFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_wrap_layout);
        setOnBackListener(R.id.btn_top_bar_back);
        setTitle(R.id.text_top_bar_title, R.string.pay_pick_bankcard_title);
        initFragment();
    }

    void initFragment() {
        pickBankCardFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        // The transaction runs only for a newly built fragment. A restored one is left where the
        // fragment manager put it. If the factory returns null, the container stays empty.
        if (pickBankCardFragment == null) {
            pickBankCardFragment = PickBankCardFragment.newInstance(getIntent().getExtras());
            if (pickBankCardFragment != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment_container,
                        pickBankCardFragment, FRAGMENT_TAG).commit();
            }
        }
    }
}
