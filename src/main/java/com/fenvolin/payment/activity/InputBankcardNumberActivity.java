/*
 * Page for entering a bank card number. It sets up the wrapper layout, back button and title, then
 * hosts one card number fragment built from the intent extras.
 */
package com.fenvolin.payment.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvolin.payment.R;
import com.fenvolin.payment.fragment.InputCardNumberFragment;

/**
 * 录入银行卡号页面
 */
public class InputBankcardNumberActivity extends BaseActivity {

    /**
     * Tag shared by the lookup and the replace call; both must use it so a restored fragment is
     * found instead of a second one being added.
     */
    private static final String FRAGMENT_TAG = "TAG_ENTER_BANKCARD_NUMBER";

    InputCardNumberFragment inputCardNumberFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_wrap_layout);
        setOnBackListener(R.id.btn_top_bar_back);
        setTitle(R.id.text_top_bar_title, R.string.pay_input_bankcard_info_title);
        initFragment();
    }

    /**
     * A null result from newInstance skips the transaction, leaving the container empty.
     */
    void initFragment() {
        inputCardNumberFragment = (InputCardNumberFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG);
        if (inputCardNumberFragment == null) {
            inputCardNumberFragment = InputCardNumberFragment.newInstance(getIntent().getExtras());
            if (inputCardNumberFragment != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.layout_fragment_container,
                        inputCardNumberFragment, FRAGMENT_TAG).commit();
            }
        }
    }
}
