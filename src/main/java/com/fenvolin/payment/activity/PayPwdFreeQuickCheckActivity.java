/*
 * Shows a quick-check fragment built from the launch extras in the content container, reusing one
 * restored under the tag and finishing at once when newInstance returns null.
 */
package com.fenvolin.payment.activity;

import android.os.Bundle;

import com.fenvolin.payment.R;
import com.fenvolin.payment.fragment.BaseQuickCheckFragment;

public class PayPwdFreeQuickCheckActivity extends BaseActivity {
    BaseQuickCheckFragment quickCheckFragment;

    private static final String FRAGMENT_TAG = "TAG_QUICK_CHECK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_trans);
        initFragment();
    }


    void initFragment() {
        quickCheckFragment = (BaseQuickCheckFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (quickCheckFragment == null) {
            quickCheckFragment = BaseQuickCheckFragment.newInstance(getIntent().getExtras());
        }
        // A null from newInstance finishes the activity without committing any transaction.
        if (quickCheckFragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container_content, quickCheckFragment,
                FRAGMENT_TAG).commit();
    }
}
