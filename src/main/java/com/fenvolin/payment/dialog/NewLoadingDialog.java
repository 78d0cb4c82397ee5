/*
 * Factory for a loading dialog that can't be cancelled, with fixed texts. setCancelable(false) is
 * called before the texts are set, and setTexts hides a null or empty title or message.
 */
package com.fenvolin.payment.dialog;

import android.content.Context;

import com.fenvolin.payment.util.DialogThemeUtil;

/**
 * A spinner with a title and a message; it can't be cancelled.
 */
public class NewLoadingDialog extends LoadingDialog {

    public static NewLoadingDialog create(Context context, String title, String message) {
        NewLoadingDialog dialog = new NewLoadingDialog(context, DialogThemeUtil.getDialogTheme(context.getTheme()));
        dialog.setCancelable(false);
        dialog.setTexts(title, message);
        return dialog;
    }

    public NewLoadingDialog(Context context, int theme) {
        super(context, theme);
    }
}
