/*
 * Builds a two-choice dialog on NoticeDialog: the message fills the title slot and the sub message
 * fills the content slot. Confirm is the right button, and cancel is the left button with the
 * fixed pay_cancel label. Both buttons wrap their listener with click(), which skips a null
 * listener and doesn't dismiss by itself.
 */
package com.fenvolin.payment.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.payment.R;
import com.fenvolin.payment.util.DialogThemeUtil;

/**
 * A message and a sub message with a confirm button and a cancel button, on the notice dialog's layout. Each button runs
 * its listener, which gets the dialog, and then closes the dialog.
 */
public class SelectionDialog extends NoticeDialog {

    public static SelectionDialog create(Context context) {
        return new SelectionDialog(context, DialogThemeUtil.getDialogTheme(context.getTheme()));
    }

    public SelectionDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setMessage(String message) {
        // setMessage writes the title, not the content; setSubMessage fills the content.
        setTitleText(message);
    }

    public void setSubMessage(String subMessage) {
        setContentText(subMessage);
    }

    public void setConfirmButton(String text, SelectionButtonListener listener) {
        // The wrapper here doesn't dismiss, so closing on confirm depends on setRightButton.
        setRightButton(text, click(listener));
    }

    public void setCancelListener(SelectionButtonListener listener) {
        TextView leftButton = (TextView) findViewById(R.id.dlg_left_btn);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(R.string.pay_cancel);
        // The wrapper is built once and captured by the handler. The handler runs it and then
        // dismisses, so cancel always closes the dialog, even with a null listener.
        final View.OnClickListener click = click(listener);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onClick(v);
                dismiss();
            }
        });
    }

    private View.OnClickListener click(final SelectionButtonListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(SelectionDialog.this);
                }
            }
        };
    }

    public interface SelectionButtonListener {
        void onClick(SelectionDialog dialog);
    }
}
