/*
 * Stand-alone fingerprint prompt dialog with a message line, an error line and a cancel button,
 * sized to 85% of the screen width. During construction it sets up the window, inflates the
 * layout, loads the flash animation and binds the views; a non-null message from the constructor
 * is shown at once. showError replaces the error text and can flash it. Cancel goes through
 * Dialog.cancel, so any cancel listener the caller registered runs.
 */
package com.fenvolin.payment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fenvolin.payment.R;
import com.fenvolin.payment.util.DialogThemeUtil;
import com.fenvolin.payment.util.ScreenUtil;

public class FingerprintDialog extends Dialog{

    private TextView contentText;

    private TextView errorText;

    private TextView cancelButton;

    private String message;

    private Animation flashAnimation = null;

    public FingerprintDialog(Context context, String message, int theme) {
        super(context, theme);
        this.message = message;
        init(context);
    }

    public static FingerprintDialog create(Context context, String message){
        int dialogTheme = DialogThemeUtil.getDialogTheme(context.getTheme());
        FingerprintDialog dialog = new FingerprintDialog(context, message, dialogTheme);
        return dialog;
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(false);
        setupWindow();
        setCanceledOnTouchOutside(false);
        // The content is inflated before initViews, which depends on findViewById finding these
        // views.
        setContentView(R.layout.pay_dialog_fingerprint);
        initAnimation();
        initViews();
    }

    private void initAnimation(){
        flashAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pay_anim_flash);
    }

    /**
     * isVibrating only decides whether the error text plays the flash animation; nothing here
     * vibrates the device.
     */
    public void showError(String errorMsg, boolean isVibrating) {
        if(errorText != null) {
            errorText.setText(errorMsg);
            if(isVibrating) {
                errorText.startAnimation(flashAnimation);
            }
        }
    }

    /**
     * Updates both the stored message and the visible text.
     */
    public void setMessage(String message) {
        this.message = message;
        contentText.setText(message);
    }

    private void initViews(){
        contentText = (TextView) findViewById(R.id.pay_fingerprint_content);
        errorText = (TextView) findViewById(R.id.pay_text_error_hint_msg);
        cancelButton = (TextView)findViewById(R.id.pay_btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // cancel rather than dismiss, so a registered OnCancelListener is called before
                // the dialog closes.
                FingerprintDialog.this.cancel();
            }
        });

        if(message != null){
            contentText.setText(message);
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only the width is set; the height is left as the theme and layout decide.
        lp.width = (int)(ScreenUtil.getScreenWidth(getContext())*0.85);
        window.setAttributes(lp);
    }
}
