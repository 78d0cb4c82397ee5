/*
 * A centred LinearLayout that inflates its spinner-and-text layout into itself. It has only the
 * constructor that layout inflation uses.
 */
package com.fenvolin.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvolin.payment.R;

/**
 * The spinner and "loading" text that a screen shows until its data arrives.
 */
public class LoadingInfoView extends LinearLayout {

    public LoadingInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Inflates with this view as the parent, so the layout's children become this view's
        // children.
        View.inflate(context, R.layout.pay_view_loading_info, this);
    }
}
