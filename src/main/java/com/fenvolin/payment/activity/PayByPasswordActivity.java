/*
 * Shows the pay-by-password screen inside the shared wrap layout, with a top-bar title and back
 * button. The window is made secure, and the single fragment is built from the launching intent's
 * extras.
 */
package com.fenvolin.payment.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.fenvolin.payment.R;
import com.fenvolin.payment.fragment.PayByPasswordFragment;

public class PayByPasswordActivity extends BaseActivity {

    private static final String FRAGMENT_TAG_PAY_BY_PASSWORD = "pay_fragment_pay_by_password";

    PayByPasswordFragment payByPasswordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防截屏处理
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.pay_activity_wrap_layout);
        setOnBackListener(R.id.btn_top_bar_back);
        setTitle(R.id.text_top_bar_title, R.string.pay_pay_by_password);
        initFragment();
    }

    private void initFragment(){
        // A fragment restored by the fragment manager after recreation is found by its tag and
        // reused instead of being rebuilt.
        payByPasswordFragment = (PayByPasswordFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PAY_BY_PASSWORD);
        if(payByPasswordFragment == null){
            payByPasswordFragment = PayByPasswordFragment.newInstance(getIntent().getExtras());
        }

        // Replacing with the same tag keeps exactly one fragment of this kind in the container,
        // whether it was reused or newly created.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment_container,
                payByPasswordFragment, FRAGMENT_TAG_PAY_BY_PASSWORD).commit();
    }

}
