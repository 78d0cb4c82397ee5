/*
 * Hosts a WebView loading the URL from its arguments and registers the payment, message, face and
 * OCR plugins on a WDJSBridge. Page titles are forwarded to the activity when it implements
 * Callback. The activity drives the fragment from outside: back goes to goBack, closing calls
 * handleClose for the result, and activity results reach the bridge through handleH5ActivityResult
 * or onJsBridgeResult.
 */
package com.fenvolin.payment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvolin.payment.R;
import com.fenvolin.payment.api.WDPayResult;
import com.fenvolin.payment.jsplugin.PayMessagePlugin;
import com.fenvolin.payment.jsplugin.PaymentPlugin;
import com.fenvolin.payment.model.GlobalInfo;
import com.fenvolin.payment.soter.FingerprintHelper;
import com.fenvolin.payment.util.FaceVerifyHelper;
import com.qualator.lib.face.FacePlugin;
import com.qualator.lib.face.OCRPlugin;
import com.qualator.lib.wdjsbridge.WDJSBridge;

import java.net.URLEncoder;

/**
 * The H5 cashier: a WebView on the "url" extra (GET, or POST of buyerId, uss and token when "isGetRequesst" is false), with
 * the JS bridge and the SDK's plugins. It reads its activity's extras.
 */
public class H5PayFragment extends BaseFragment {

    /**
     * Compared with the int under "service_type"; a missing key reads as 0, so such a page is not
     * treated as the cashier.
     */
    public static final int SERVICE_TYPE_CASHIER = 2;
    /** PaymentPlugin's request code; H5 activities hand codes 1000 to 2000 to onJsBridgeResult. */
    static final int JS_BRIDGE_REQUEST_CODE = 1000;
    /** OCRPlugin's ID-card scan. */
    static final int ID_CARD_SCAN_REQUEST_CODE = 100;

    private WebView webView;
    private WDJSBridge bridge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() == null) {
            // Must run before super.onCreate, which reads buyerId, uss, token and ct from the
            // arguments; a fragment created without arguments therefore takes the activity's
            // extras.
            setArguments(getActivity().getIntent().getExtras() == null ? new Bundle() : getActivity().getIntent().getExtras());
        }
        super.onCreate(savedInstanceState);
        // Static state: the last H5 fragment created sets the token that every reader sees.
        GlobalInfo.token = token;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_fragment_h5, container, false);
        Activity activity = getActivity();
        webView = (WebView) view.findViewById(R.id.pay_web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Titles are dropped when the activity does not implement Callback.
                if (getActivity() instanceof Callback) {
                    ((Callback) getActivity()).setTitle(title);
                }
            }
        });
        bridge = new WDJSBridge(webView);
        // This request code must stay within the range that the activities pass to
        // onJsBridgeResult.
        bridge.register(new PaymentPlugin(activity, new FingerprintHelper(activity), new FaceVerifyHelper(activity), buyerId, uss,
                JS_BRIDGE_REQUEST_CODE));
        bridge.register(new PayMessagePlugin(activity));
        bridge.register(new FacePlugin(activity, getActivity()));
        bridge.register(new OCRPlugin(activity, getActivity()));
        load(getArguments().getString("url"));
        return view;
    }

    private void load(String url) {
        // Defaults to true, so the page loads by GET unless the extra is explicitly false.
        if (getArguments().getBoolean("isGetRequesst", true)) {
            webView.loadUrl(url);
            return;
        }
        try {
            // String.valueOf turns a null field into the text "null" before it is encoded into the
            // form body.
            String form = "buyerId=" + URLEncoder.encode(String.valueOf(buyerId), "UTF-8") + "&uss=" + URLEncoder.encode(String.valueOf(uss), "UTF-8")
                    + "&token=" + URLEncoder.encode(String.valueOf(token), "UTF-8");
            webView.postUrl(url, form.getBytes("UTF-8"));
        } catch (Exception e) {
            // If building the form fails, the page still opens, by GET and without the form.
            webView.loadUrl(url);
        }
    }

    /**
     * @return true when the page went back.
     */
    public boolean goBack() {
        // webView stays null until onCreateView runs; before that, back just reports false.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return goBack();
    }

    /** Whether the page is the cashier, where leaving abandons a payment. */
    public boolean isPayAction() {
        return getArguments().getInt("service_type") == SERVICE_TYPE_CASHIER;
    }

    /**
     * Sets the abandoned payment as the activity's result; the activity then finishes.
     *
     * @return false: the fragment doesn't finish the activity itself.
     */
    public boolean handleClose() {
        // RESULT_OK carries the cancel code inside the WDPayResult extra, so the caller tells a
        // cancel apart by reading that extra, not by resultCode.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("result", new WDPayResult(getActivity(), WDPayResult.CODE_CANCEL)));
        return false;
    }

    /**
     * The results of what the page's plugins started outside the JS bridge's codes: the ID-card scan.
     */
    public boolean handleH5ActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the ID-card scan code is claimed here; any other code returns false for the
        // activity to handle.
        if (requestCode == ID_CARD_SCAN_REQUEST_CODE) {
            bridge.onActivityResult(requestCode, resultCode, data);
            return true;
        }
        return false;
    }

    public void onJsBridgeResult(int requestCode, int resultCode, Intent data) {
        bridge.onActivityResult(requestCode, resultCode, data);
    }

    public interface Callback {
        void setTitle(String title);
    }
}
