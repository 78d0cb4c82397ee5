/*
 * Page for managing password-free payment, built like the other wrapper pages. It sets the wrapper
 * layout, back button and title, then adds one management fragment created from the intent extras.
 */
package com.fenvolin.payment.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvolin.payment.R;
import com.fenvolin.payment.fragment.PasswordFreeManageFragment;

public class ManagePwdFreeActivity extends BaseActivity {

    private static final String FRAGMENT_TAG = "TAG_PASSWORD_FREE_MANAGE";

    PasswordFreeManageFragment passwordFreeManageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_wrap_layout);
        setOnBackListener(R.id.btn_top_bar_back);
        setTitle(R.id.text_top_bar_title, R.string.pay_manage_password_free);
        initFragment();
    }

    /**
     * Looks up the fragment by tag first, so after a configuration change the restored instance is
     * kept and nothing is re-added. Only when it is absent is a new one created and, if non-null,
     * committed into the container.
     */
    void initFragment() {
        passwordFreeManageFragment = (PasswordFreeManageFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG);
        if (passwordFreeManageFragment == null) {
            passwordFreeManageFragment = PasswordFreeManageFragment.newInstance(getIntent().getExtras());
            if (passwordFreeManageFragment != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.layout_fragment_container,
                        passwordFreeManageFragment, FRAGMENT_TAG).commit();
            }
        }
    }

}
