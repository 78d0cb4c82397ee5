/*
 * Base loading dialog: initViews sets the spinner layout and caches the progress, title and
 * message views in protected fields, which NewLoadingDialog and StatusLoadingDialog fill. create
 * never calls setTexts, so both texts stay as the layout defines them. onBackKey is overridden
 * with an empty body.
 */
package com.fenvolin.payment.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.payment.R;
import com.fenvolin.payment.util.DialogThemeUtil;

/**
 * A spinner, with a title and a message where they are set.
 */
public class LoadingDialog extends BaseDialog {

    /**
     * Assigned in initViews and null until it runs; subclasses toggle its visibility.
     */
    protected View progressView;
    protected TextView titleView;
    protected TextView messageView;

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context, DialogThemeUtil.getDialogTheme(context.getTheme()));
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.pay_dialog_loading);
        progressView = findViewById(R.id.pay_loading_progress);
        titleView = (TextView) findViewById(R.id.pay_loading_title);
        messageView = (TextView) findViewById(R.id.pay_loading_message);
    }

    /**
     * An empty text hides its view.
     */
    protected void setTexts(String title, String message) {
        titleView.setText(title);
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the view instead
        // of leaving a blank line. The text is still assigned first, so the view holds the latest
        // value whatever its visibility.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onBackKey() {
    }
}
