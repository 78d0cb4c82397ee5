/*
 * Password management page that hosts one fragment, built from the intent extras, in its own
 * layout's container.
 */
package com.fenvolin.payment.activity;

import android.os.Bundle;

import com.fenvolin.payment.R;
import com.fenvolin.payment.fragment.PasswordManageFragment;

public class PasswordManageActivity extends BaseActivity{

    private static final String FRAGMENT_TAG_PWD_MANAGE = "pwd_manage";
    PasswordManageFragment passwordManageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_password_manage);
        setOnBackListener(R.id.pay_btn_back);
        initFragment();
    }

    /**
     * Unlike the wrapper pages, the replace runs even when the tag lookup finds a restored
     * fragment, so the same instance is committed again into the container.
     */
    void initFragment() {
        passwordManageFragment = (PasswordManageFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PWD_MANAGE);
        if (passwordManageFragment == null) {
            passwordManageFragment = PasswordManageFragment.newInstance(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.pwd_manage_fragment_container, passwordManageFragment, FRAGMENT_TAG_PWD_MANAGE)
                .commit();
    }
}
