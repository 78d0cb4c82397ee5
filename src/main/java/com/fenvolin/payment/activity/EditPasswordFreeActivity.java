/*
 * Page for editing a password-free product. It sets up the shared wrapper layout with a back
 * button and title, then hosts one edit fragment built from the intent extras.
 */
package com.fenvolin.payment.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvolin.payment.R;
import com.fenvolin.payment.fragment.EditPasswordFreeFragment;

/**
 * 编辑免密产品页面
 */
public class EditPasswordFreeActivity extends BaseActivity {

    private static final String FRAGMENT_TAG = "TAG_EDIT_PASSWORD_FREE";

    EditPasswordFreeFragment editPasswordFreeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_wrap_layout);
        setOnBackListener(R.id.btn_top_bar_back);
        setTitle(R.id.text_top_bar_title, R.string.pay_edit_password_free);
        initFragment();
    }

    /**
     * On a fresh start no fragment carries the tag, so one is created and added. After recreation
     * the manager has already restored it and the lookup finds it, so no transaction runs. If
     * newInstance returns null, the container stays empty.
     */
    void initFragment() {
        editPasswordFreeFragment = (EditPasswordFreeFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG);
        if (editPasswordFreeFragment == null) {
            editPasswordFreeFragment = EditPasswordFreeFragment.newInstance(getIntent().getExtras());
            if (editPasswordFreeFragment != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.layout_fragment_container,
                        editPasswordFreeFragment, FRAGMENT_TAG).commit();
            }
        }
    }

}
