/*
 * Informational dialog with fixed proportions, 85% of screen width and 35% of screen height, with
 * body text and a single confirm button that dismisses it. The constructor sets up the window,
 * inflates the layout and binds the views, so setContentText can be called right after create.
 * Outside touches do not close it.
 */
package com.fenvolin.payment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvolin.payment.R;
import com.fenvolin.payment.util.DialogThemeUtil;
import com.fenvolin.payment.util.ScreenUtil;

public class UnsupportBankDialog extends Dialog{

    private TextView titleText;

    private TextView contentText;

    private TextView confirmButton;


    public static UnsupportBankDialog create(Context context) {
        int dialogTheme = DialogThemeUtil.getDialogTheme(context.getTheme());
        UnsupportBankDialog dialog = new UnsupportBankDialog(context, dialogTheme);
        return dialog;
    }

    public UnsupportBankDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(false);
        setupWindow();
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.pay_unsupport_bank_dialog_layout);
        initViews();
    }

    private void initViews(){
        titleText = (TextView) findViewById(R.id.text_title);
        contentText = (TextView)findViewById(R.id.text_context);
        confirmButton = (TextView)findViewById(R.id.dlg_right_btn);
        // The confirm button is forced visible and labelled from pay_ensure, whatever the layout
        // declares.
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(R.string.pay_ensure);
        confirmButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                UnsupportBankDialog.this.dismiss();
            }
        });
    }


    /**
     * Replaces the body text; it can be called before or after show.
     */
    public void setContentText(String text){
        contentText.setText(text);
    }

    private void setupWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int)(ScreenUtil.getScreenWidth(getContext())*0.85);
        // Unlike the other dialogs, the height is fixed at 35% of the screen, so long text must
        // fit within that space.
        lp.height = (int)(ScreenUtil.getScreenHeight(getContext())*0.35);
        window.setAttributes(lp);
    }
}
