/*
 * Drives a loading dialog from a PopupInfo. update sets the title and message through setTexts and
 * shows the spinner only while the status equals LOADING. It can be called again to move the same
 * dialog to a new state. info must not be null.
 */
package com.fenvolin.payment.dialog;

import android.content.Context;
import android.view.View;

import com.fenvolin.payment.model.PopupInfo;
import com.fenvolin.payment.util.DialogThemeUtil;

/**
 * Shows a payment's PopupInfo; the spinner turns while its status is LOADING. It can't be cancelled.
 */
public class StatusLoadingDialog extends LoadingDialog {

    public static final String STATUS_LOADING = "LOADING";

    public static StatusLoadingDialog create(Context context, PopupInfo info) {
        StatusLoadingDialog dialog = new StatusLoadingDialog(context, DialogThemeUtil.getDialogTheme(context.getTheme()));
        dialog.setCancelable(false);
        dialog.update(info);
        return dialog;
    }

    public StatusLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public void update(PopupInfo info) {
        setTexts(info.title, info.message);
        // Calling equals on the constant means a null status hides the spinner instead of
        // throwing. The match is case-sensitive, so "loading" also hides it.
        progressView.setVisibility(STATUS_LOADING.equals(info.status) ? View.VISIBLE : View.GONE);
    }
}
