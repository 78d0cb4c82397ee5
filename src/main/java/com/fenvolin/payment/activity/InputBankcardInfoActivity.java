/*
 * Page for entering bank card details. It hosts one fragment made from the intent extras inside
 * the shared wrapper layout, and sets no title here.
 */
package com.fenvolin.payment.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvolin.payment.R;
import com.fenvolin.payment.fragment.InputBankCardInfoFragment;

/**
 * 录入银行卡信息页面
 */
public class InputBankcardInfoActivity extends BaseActivity {

    private static final String FRAGMENT_TAG = "TAG_ENTER_BANKCARD_INFO";

    Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's contents out of screenshots and non-secure displays while
        // card details are typed. It is set before the content view is inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.pay_activity_wrap_layout);
        setOnBackListener(R.id.btn_top_bar_back);
        initFragment();
    }

    /**
     * Only a missing fragment is created and added; a restored one, found by tag, is left as the
     * manager placed it. A null from newInstance skips the transaction.
     */
    void initFragment() {
        fragment = getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = InputBankCardInfoFragment.newInstance(getIntent().getExtras());
            if (fragment != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.layout_fragment_container,
                        fragment, FRAGMENT_TAG).commit();
            }
        }
    }
}
