/*
 * Base for payment dialogs that ignore outside touches and are sized to 85% of the screen width
 * with wrap-content height. The constructor sets up the window and then calls the subclass's
 * initViews. Because of that, initViews runs before the subclass's own field initializers and
 * constructor body. A dismiss code set with setDismissCode is passed to onDismissed after each
 * dismiss, but only when it is positive.
 */
package com.fenvolin.payment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.fenvolin.payment.util.ScreenUtil;

public abstract class BaseDialog extends Dialog {

    protected Context context;

    protected int dismissCode;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setCanceledOnTouchOutside(false);
        setupWindow();
        initViews();
    }

    protected abstract void initViews();

    @Override
    public void dismiss() {
        super.dismiss();
        // A code of 0 (the default) or below means no onDismissed callback.
        if (dismissCode > 0) {
            onDismissed(dismissCode);
        }
    }

    protected void onDismissed(int dismissCode) {
    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Subclasses are told about the back key, but the event still goes on to Dialog's default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackKey();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected abstract void onBackKey();

    protected void setupWindow() {
        Window window = getWindow();
        // Adds 100 px of padding above and below the content inside the window.
        window.getDecorView().setPadding(0, 100, 0, 100);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.85);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Returns this so the call can be chained onto creation.
     */
    public BaseDialog setDismissCode(int dismissCode) {
        this.dismissCode = dismissCode;
        return this;
    }
}
