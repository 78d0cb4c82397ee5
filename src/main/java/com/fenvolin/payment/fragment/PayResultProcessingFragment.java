/*
 * Queries a payment's state with the notifyToken from the extras and shows it as paid, processing
 * or unpaid. The query Runnable runs once from onCreateView and reposts itself on statusView while
 * the answer is processing, until it has been started MAX_QUERIES times. The last answered status
 * is kept in payStatus for handleClose, and onDestroyView removes any pending repost.
 */
package com.fenvolin.payment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.payment.R;
import com.fenvolin.payment.request.PayResultModel;

/**
 * 支付结果：asks the server for the payment's state and shows it; while it is processing, asks again after DELAY_MS, at most
 * MAX_QUERIES times in all. Closing returns the last state under KEY_PAY_STATUS.
 */
public class PayResultProcessingFragment extends BaseFragment {

    public static final String KEY_NOTIFY_TOKEN = "notifyToken";
    public static final String KEY_PAY_STATUS = "payStatus";
    /**
     * With 5 queries and 2000 ms between them there are at most four repeats, so the last query
     * starts about 8 seconds after the first, plus the time each answer takes.
     */
    static final int MAX_QUERIES = 5;
    static final long DELAY_MS = 2000;

    private TextView statusView;
    private String payStatus;
    /**
     * Counts queries started, not answered, and is never reset.
     */
    private int queries;

    private final Runnable query = new Runnable() {
        @Override
        public void run() {
            // Incremented before the request, so the check inside the answer sees this query.
            // Trace: the first run makes it 1; after a processing answer it reposts, and so on
            // until the fifth run makes it 5 and a processing answer stops reposting.
            queries++;
            payAPI.checkPaymentState(buyerId, uss, token, ct, getArguments().getString(KEY_NOTIFY_TOKEN), null, new Answer<PayResultModel>() {
                @Override
                protected void onAnswer(PayResultModel result) {
                    payStatus = result.payStatusCode;
                    if (PayResultModel.STATUS_PAID.equals(payStatus)) {
                        statusView.setText(R.string.pay_status_paid);
                    } else if (PayResultModel.STATUS_PROCESSING.equals(payStatus)) {
                        statusView.setText(R.string.pay_status_processing);
                        // When the limit is reached the screen stays on the processing text and
                        // stops asking.
                        if (queries < MAX_QUERIES) {
                            // Posting on statusView ties the delay to the view, which is why
                            // onDestroyView removes the callback from that same view.
                            statusView.postDelayed(query, DELAY_MS);
                        }
                    } else {
                        // Any status other than paid or processing, including null, shows as
                        // unpaid and stops querying.
                        statusView.setText(R.string.pay_status_unpaid);
                    }
                }
            });
        }
    };

    public static PayResultProcessingFragment newInstance(Bundle args) {
        return withArguments(new PayResultProcessingFragment(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_fragment_pay_result, container, false);
        statusView = (TextView) view.findViewById(R.id.pay_result_status);
        // The first query runs straight away, with no delay.
        query.run();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a pending repost so no query starts after the view is gone; a request already
        // sent is not cancelled here.
        statusView.removeCallbacks(query);
    }

    public void handleClose() {
        // payStatus is null if no answer has arrived yet, and that null is what gets returned.
        finishWith(Activity.RESULT_OK, new Intent().putExtra(KEY_PAY_STATUS, payStatus));
    }
}
