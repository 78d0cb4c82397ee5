/*
 * Builds a prompt on NoticeDialog: the message fills the content text, the positive button goes
 * through setRightButton, and the negative button is the layout's left button. Each int overload
 * resolves its string resource with the stored context and defers to the String overload, so both
 * paths behave alike.
 */
package com.fenvolin.payment.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.payment.R;
import com.fenvolin.payment.util.DialogThemeUtil;

/**
 * A message with a positive button and an optional negative one, on the notice dialog's layout. Each button runs its
 * listener, which gets the dialog, and then closes the dialog.
 */
public class PromptDialog extends NoticeDialog {

    public static PromptDialog create(Context context) {
        return new PromptDialog(context, DialogThemeUtil.getDialogTheme(context.getTheme()));
    }

    public PromptDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setMessage(String message) {
        setContentText(message);
    }

    public void setPositiveButton(int textRes, PromptButtonListener listener) {
        setPositiveButton(context.getString(textRes), listener);
    }

    public void setPositiveButton(String text, final PromptButtonListener listener) {
        setRightButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is skipped, so a button can be set with only a label.
                if (listener != null) {
                    listener.onClick(PromptDialog.this);
                }
            }
        });
    }

    public void setNegativeButton(int textRes, PromptButtonListener listener) {
        setNegativeButton(context.getString(textRes), listener);
    }

    /**
     * This call is what makes the left button visible. Calling it again replaces the text and
     * listener on the same button rather than adding another.
     */
    public void setNegativeButton(String text, final PromptButtonListener listener) {
        TextView leftButton = (TextView) findViewById(R.id.dlg_left_btn);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(text);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(PromptDialog.this);
                }
                // dismiss runs after the listener even when the listener is null, so the negative
                // button always closes the dialog. A listener that updates this dialog runs while
                // it is still showing.
                dismiss();
            }
        });
    }

    public interface PromptButtonListener {
        void onClick(PromptDialog dialog);
    }
}
