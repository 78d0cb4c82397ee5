/*
 * Hosts the H5 payment fragment and routes back, close and activity results through it. The back
 * button and the back key first let the fragment's page go back; when it cannot, or the fragment
 * is missing or detached, handleClose runs. handleClose asks for confirmation only while the
 * fragment reports a pay action, and otherwise finishes. Activity results go first to the shared
 * ActivityResultDispatcher, then to the fragment, and request codes from 1000 to 2000 then go to
 * its bridge handler.
 */
package com.fenvolin.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.fenvolin.payment.R;
import com.fenvolin.payment.dialog.PromptDialog;
import com.fenvolin.payment.fragment.H5PayFragment;
import com.fenvolin.payment.util.ActivityResultDispatcher;

public class H5PaymentActivity extends BaseActivity implements H5PayFragment.Callback {


    /**
     * Tag used to find the fragment again after the activity is recreated.
     */
    private static final String FRAGMENT_TAG_H5 = "h5";
    H5PayFragment h5PayFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_pay_h5);

        findViewById(R.id.pay_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (h5PayFragment == null || !h5PayFragment.isAdded() || !h5PayFragment.goBack()) {
                    handleClose();
                }
            }
        });
        findViewById(R.id.pay_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClose();
            }
        });

        initFragment();
    }

    /**
     * When the dialog is shown, confirming dismisses it and finishes unless the fragment's own
     * handleClose consumes the close; cancel only dismisses.
     */
    void handleClose() {
        if (h5PayFragment != null && h5PayFragment.isAdded() && h5PayFragment.isPayAction()) {
            PromptDialog promptDialog = PromptDialog.create(H5PaymentActivity.this);
            promptDialog.setPositiveButton(R.string.pay_ensure, new PromptDialog.PromptButtonListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                    if (h5PayFragment == null || !h5PayFragment.isAdded() || !h5PayFragment
                            .handleClose()) {
                        finish();
                    }
                }
            });
            promptDialog.setNegativeButton(R.string.pay_cancel, new PromptDialog.PromptButtonListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                }
            });
            promptDialog.setTitle(R.string.pay_ensure_exit);
            promptDialog.show();
        } else {
            finish();
        }
    }

    /**
     * A fragment the manager restored under the tag is reused, so recreation does not build a
     * second instance; replace then puts it in the container in either case.
     */
    void initFragment() {
        h5PayFragment = (H5PayFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_H5);
        if (h5PayFragment == null) {
            h5PayFragment = new H5PayFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.h5_fragment_container, h5PayFragment,
                FRAGMENT_TAG_H5).commit();
    }


    @Override
    public void setTitle(String title) {
        // Sends the fragment's title to the title view; a missing view is caught by the base
        // helper.
        setTitle(R.id.title, title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is consumed: the web page goes back, or else the close handling runs.
            if (h5PayFragment == null || !h5PayFragment.isAdded() || !h5PayFragment.goBack()) {
                handleClose();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dispatcher gets the first claim; true means it consumed the result.
        if (ActivityResultDispatcher.getInstance().dispatch(requestCode, resultCode, data)) {
            return;
        }
        if (h5PayFragment != null && h5PayFragment.handleH5ActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (requestCode >= 1000 && requestCode <= 2000) {
            h5PayFragment.onJsBridgeResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
