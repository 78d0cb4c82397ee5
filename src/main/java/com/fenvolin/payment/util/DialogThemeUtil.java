/*
 * Gives the SDK's dialogs their style resource id, one fixed style for every caller.
 */
package com.fenvolin.payment.util;

import android.content.res.Resources;

import com.fenvolin.payment.R;

/**
 * 弹窗主题
 */
public class DialogThemeUtil {

    /**
     * The SDK's dialog style whatever the caller's theme: the dialogs draw their own frame.
     */
    public static int getDialogTheme(Resources.Theme theme) {
        return R.style.PayDialog;
    }
}
