/*
 * Hosts the password-change screen as a single fragment inside this activity's layout. The window
 * is marked secure first, then the layout and back button are set up, and the fragment is built
 * from the launching intent's extras.
 */
package com.fenvolin.payment.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.fenvolin.payment.R;
import com.fenvolin.payment.fragment.PasswordModifyFragment;

public class PasswordModifyActivity extends BaseActivity {

    private static final String FRAGMENT_TAG_MODIFY_PWD = "modify_pwd";

    PasswordModifyFragment modifyPasswordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops the system from capturing this window in screenshots or showing it on
        // non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        //防截屏处理
        setContentView(R.layout.pay_activity_modify_password);
        setOnBackListener(R.id.pay_btn_back);
        initFragment();
    }

    void initFragment(){
        // Looking up by tag reuses the fragment the system restored after recreation, so rotation
        // does not build a second copy.
        modifyPasswordFragment = (PasswordModifyFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_MODIFY_PWD);
        if(modifyPasswordFragment == null){
            modifyPasswordFragment = PasswordModifyFragment.newInstance(getIntent().getExtras());
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.modify_pwd_fragment_container,
                modifyPasswordFragment, FRAGMENT_TAG_MODIFY_PWD).commit();
    }
}
