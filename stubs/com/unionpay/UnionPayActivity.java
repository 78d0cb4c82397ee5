/*
 * Stand-in of the UnionPay payment control's screen (a billing service): it answers at once with the set pay result.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UnionPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(UnionPayControl.KEY_PAY_RESULT, UnionPayControl.payResult));
        finish();
    }
}
