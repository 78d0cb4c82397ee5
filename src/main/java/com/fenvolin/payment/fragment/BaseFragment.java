/*
 * In onCreate, reads the buyer, uss, token and ct values out of the fragment's arguments and
 * builds the cashier API client, so subclasses can use them from onCreateView on. Server calls go
 * through an Answer, whose callbacks act only while the fragment is attached and always hide the
 * activity's loading first. Screens return results through finishWith, and forward passes the
 * whole argument bundle on to the next activity.
 */
package com.fenvolin.payment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenvolin.payment.activity.BaseActivity;
import com.fenvolin.payment.api.IPayAPI;
import com.fenvolin.payment.api.PayAPIFactory;
import com.fenvolin.payment.util.ToastHelper;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;

/**
 * Base for the SDK's screens' fragments: the launch extras every screen carries, the cashier API, answers that show the
 * server's message, and back, which BaseActivity asks them about first.
 */
public class BaseFragment extends Fragment {

    public static final String KEY_BUYER_ID = "buyerId";
    public static final String KEY_USS = "uss";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_CT = "ct";
    public static final String KEY_BANK_CARD = "bankCard";

    protected String buyerId;
    protected String uss;
    protected String token;
    protected String ct;
    protected IPayAPI payAPI;

    /**
     * Sets the arguments and returns the same fragment, so a newInstance method can build and
     * return in one line.
     */
    static <F extends Fragment> F withArguments(F fragment, Bundle args) {
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments are treated as an empty bundle, so the fields below become null
        // instead of throwing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        buyerId = args.getString(KEY_BUYER_ID);
        uss = args.getString(KEY_USS);
        token = args.getString(KEY_TOKEN);
        ct = args.getString(KEY_CT);
        // A fresh client for each fragment, built on the application context rather than on the
        // activity.
        payAPI = PayAPIFactory.createAPI(getActivity().getApplicationContext());
    }

    /**
     * @return true when the fragment handled back, so the activity stays.
     */
    public boolean onBackPressed() {
        return false;
    }

    protected BaseActivity baseActivity() {
        // Throws ClassCastException if the host activity is not a BaseActivity; every Answer
        // relies on this cast.
        return (BaseActivity) getActivity();
    }

    /** The extras this screen was started with, to hand on to the next one. */
    protected Intent forward(Class<? extends Activity> screen) {
        Intent intent = new Intent(getActivity(), screen);
        if (getArguments() != null) {
            // Copies every argument, the card and token included, into the new intent's extras.
            intent.putExtras(getArguments());
        }
        return intent;
    }

    protected void finishWith(int resultCode, Intent data) {
        // The result is set before finish so that the caller's onActivityResult receives it.
        getActivity().setResult(resultCode, data);
        getActivity().finish();
    }

    protected void showMessage(String message) {
        ToastHelper.show(getActivity(), message);
    }

    /**
     * A server answer for this screen: hides the loading, and shows the server's message unless the code is 0.
     * Answers that come after the screen is gone are dropped.
     */
    protected abstract class Answer<T> implements ThorCallback<T> {

        protected abstract void onAnswer(T result);

        protected void onRefused(ThorStatus status) {
            showMessage(status.getMessage());
        }

        @Override
        public void onSuccess(ThorStatus status, T result) {
            if (isAdded()) {
                baseActivity().hideLoading();
                // Only code 0 counts as success; any other code goes to onRefused, even when a
                // result came with it.
                if (status.getCode() == 0) {
                    onAnswer(result);
                } else {
                    onRefused(status);
                }
            }
        }

        @Override
        public void onFailure(ThorException error) {
            if (isAdded()) {
                baseActivity().hideLoading();
                showMessage(error.getMessage());
            }
        }
    }
}
