/*
 * Shows the user's bank card list by hosting a MyBankCardFragment that receives the launching
 * intent's extras. onCreate sets the layout before initFragment so the container view exists, then
 * wires the back button.
 */
package com.fenvolin.payment.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;

import com.fenvolin.payment.R;
import com.fenvolin.payment.fragment.MyBankCardFragment;

/**
 * 我的银行卡界面 Activity
 */
public class MyBankCardActivity extends BaseActivity {
    private static final String FRAGMENT_TAG_MY_BANK = "my_bank";

    MyBankCardFragment myBankCardFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_my_bank_card);
        initFragment();
        setOnBackListener(R.id.pay_btn_back);
    }

    void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Reuses a fragment the manager already holds under this tag, for example after
        // recreation; only when none is found is a new one built from the intent extras, which may
        // be null.
        myBankCardFragment = (MyBankCardFragment) fm.findFragmentByTag(FRAGMENT_TAG_MY_BANK);
        if (myBankCardFragment == null) {
            Bundle intentExtras = getIntent().getExtras();
            myBankCardFragment = MyBankCardFragment.newInstance(intentExtras);
        }
        if (myBankCardFragment != null) {
            fm.beginTransaction().replace(R.id.my_bank_fragment_container, myBankCardFragment, FRAGMENT_TAG_MY_BANK).commit();
        }
    }

}
