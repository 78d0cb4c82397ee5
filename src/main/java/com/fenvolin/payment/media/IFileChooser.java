/*
 * Declares an exported contract for WebView file-picker requests: one method takes a multi-URI
 * callback with chooser parameters, the other a single-URI callback.
 */
package com.fenvolin.payment.media;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qualator.framework.annotation.Export;

@Export
public interface IFileChooser {
    boolean onShowFileChooser(WebView webView,
                              ValueCallback<Uri[]> filePathCallback,
                              WebChromeClient.FileChooserParams fileChooserParams);

    void openFileChooser(ValueCallback<Uri> uploadFileCallback);
}
