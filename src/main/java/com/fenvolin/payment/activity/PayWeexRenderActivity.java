/*
 * On a fresh start it hands the payment straight to H5PaymentActivity, copying the url, buyerId,
 * uss and token extras, and waits for that screen's result under request code 10003. That result
 * is passed back as RESULT_OK with a type of h5 added, and the activity finishes; the back button
 * or key instead finishes with a CODE_CANCEL WDPayResult. Because it extends AppCompatActivity
 * directly, it forwards create, destroy, pause, base context, theme and result launches to its own
 * PluginPresenter, as BaseActivity does.
 */
package com.fenvolin.payment.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvolin.lib.log.Logger;
import com.fenvolin.lib.log.LoggerFactory;
import com.fenvolin.payment.R;
import com.fenvolin.payment.api.WDPayResult;
import com.fenvolin.payment.fragment.H5PayFragment;
import com.fenvolin.payment.model.GlobalInfo;
import com.fenvolin.payment.util.BundleUtil;
import com.fenvolin.payment.util.IntentUtil;
import com.qualator.framework.bundle.PluginPresenter;

public class PayWeexRenderActivity extends AppCompatActivity {

    public static final String WEEX_ACTION = "com.fenvolin.payment.activity.PayWeexRenderActivity";

    /**
     * Built during construction because attachBaseContext runs before onCreate and already uses
     * it.
     */
    PluginPresenter mPluginPresenter = new PluginPresenter(this);

    private Logger logger = LoggerFactory.getLogger("PayWeexRenderActivity");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_weex_render);
        findViewById(R.id.pay_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPayWithResult(new WDPayResult(PayWeexRenderActivity.this, WDPayResult.CODE_CANCEL));
            }
        });

        // A fresh start hands over to the H5 cashier at once; a recreated screen waits for its result.
        if (savedInstanceState == null) {
            degrade();
        }
    }


    /**
     * Without launch extras nothing is started, and the screen stays open with only its back
     * button.
     */
    private void degrade() {

        logger.e("页面出错，降级到H5");
        if (getIntent() == null || getIntent().getExtras() == null) return;


        GlobalInfo.env = 1;

        // The cashier service type, the GET flag and the degrade flag are fixed; the rest is
        // copied from this activity's extras.
        Intent intent = IntentUtil.createIntent(this, "com.fenvolin.payment.ACTION_H5", H5PaymentActivity.class);
        intent.putExtra("title", "收银台");
        intent.putExtra("service_type", H5PayFragment.SERVICE_TYPE_CASHIER);//收银台服务类型
        intent.putExtra("url", BundleUtil.getString(getIntent().getExtras(), "url"));//收银台url
        intent.putExtra("isGetRequesst", true); //true表示用get方式请求数据
        intent.putExtra("buyerId", BundleUtil.getString(getIntent().getExtras(), "buyerId")); //用户buyerId
        intent.putExtra("uss", BundleUtil.getString(getIntent().getExtras(), "uss")); //用户uss
        intent.putExtra("token", BundleUtil.getString(getIntent().getExtras(), "token")); //用户token
        intent.putExtra("isFromWeexDegrade", true); //weex降级到h5
        // Goes through this class's override, so the presenter also sees the intent.
        startActivityForResult(intent, 10003);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result under this code finishes the activity, even a cancel with null data, and the
        // result code passed back is always RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10003) {
            if (data != null) {
                data.putExtra("type", "h5");
            }
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back reports CODE_CANCEL and finishes, and the key still reaches super.
            exitPayWithResult(new WDPayResult(PayWeexRenderActivity.this, WDPayResult.CODE_CANCEL));
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * The result travels under the result extra with RESULT_OK, so a cancel can only be told apart
     * by the WDPayResult code.
     */
    public void exitPayWithResult(WDPayResult result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the framework's destroy.
        mPluginPresenter.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(mPluginPresenter.createContext(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resid) {
        // A zero from the presenter keeps the requested theme.
        int theme = mPluginPresenter.getTheme(resid);
        if (theme == 0) {
            theme = resid;
        }

        super.setTheme(theme);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The presenter sees the intent before the framework launches it; both overloads do this.
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

}
