/*
 * Hosts an SMS verification-code fragment inside the shared wrap layout. The top-bar back button
 * asks the fragment to confirm closing instead of finishing the activity directly.
 */
package com.fenvolin.payment.activity;

import android.os.Bundle;
import android.view.View;

import com.fenvolin.payment.R;
import com.fenvolin.payment.fragment.BaseSmsCodeFragment;

/**
 * 短信验证码验证的activity
 */
public class SmsCodeVerifyActivity extends BaseActivity {

    private static final String FRAGMENT_TAG = "TAG_SMS_CODE_VERIFY";

    BaseSmsCodeFragment smsCodeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_wrap_layout);
        // A back tap opens the fragment's close-confirmation dialog. If the fragment is missing or
        // not yet attached (commit is asynchronous), the tap does nothing.
        findViewById(R.id.btn_top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(smsCodeFragment != null && smsCodeFragment.isAdded()) {
                    smsCodeFragment.showCloseConfirmDialog();
                }
            }
        });
        setTitle(R.id.text_top_bar_title, R.string.pay_sms_code_verify_title);
        initFragment();
    }

    void initFragment() {
        smsCodeFragment = (BaseSmsCodeFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        // The replace runs only when no fragment was restored under the tag. If newInstance
        // returns null, the container is left empty and the back button stays inert.
        if (smsCodeFragment == null) {
            smsCodeFragment = BaseSmsCodeFragment.newInstance(getIntent().getExtras());
            if (smsCodeFragment != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment_container,
                        smsCodeFragment, FRAGMENT_TAG).commit();
            }
        }
    }
}
