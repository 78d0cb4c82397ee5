/*
 * Hosts one H5PayFragment in a transparent screen and routes activity results to it. initFragment
 * reuses a fragment already registered under the tag, for example after the activity is recreated,
 * and otherwise creates one. In both cases it replaces the container's content with that fragment.
 * Every screen transition is forced to have no animation.
 */
package com.fenvolin.payment.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolin.payment.R;
import com.fenvolin.payment.fragment.H5PayFragment;
import com.fenvolin.payment.util.ActivityResultDispatcher;

public class TransparentPaymentActivity extends BaseActivity{

    private static final String FRAGMENT_TAG_H5 = "h5";
    H5PayFragment h5PayFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_pay_h5_transparent);
        initFragment();
    }

    void initFragment() {
        h5PayFragment = (H5PayFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_H5);
        if (h5PayFragment == null) {
            h5PayFragment = new H5PayFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.h5_fragment_container, h5PayFragment, FRAGMENT_TAG_H5).commit();
    }

    /**
     * Whatever animations are requested, both are replaced with 0, so this screen always opens and
     * closes without animation.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result goes through consumers in order, and the first one to return true ends
        // handling. For example, requestCode 1500 not taken by the dispatcher or the fragment goes
        // to onJsBridgeResult, and super still runs after it.
        if(ActivityResultDispatcher.getInstance().dispatch(requestCode, resultCode, data)) {
            return;
        }

        if(h5PayFragment != null && h5PayFragment.handleH5ActivityResult(requestCode, resultCode, data)) {
            return;
        }

        //requestCode in 1000~2000之间认为是h5的
        if (requestCode >= 1000 &&
                requestCode <= 2000) {
            h5PayFragment.onJsBridgeResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
