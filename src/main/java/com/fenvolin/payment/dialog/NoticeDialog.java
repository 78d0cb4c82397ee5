/*
 * Notice dialog built on BaseDialog with an optional icon, title, content text and right button;
 * the icon, content and right button are shown only when their setters are used. The views are
 * bound in initViews, which BaseDialog calls from its constructor, so the setters work right after
 * init(Context) returns. The back key adds no action of its own and gets only Dialog's default
 * handling.
 */
package com.fenvolin.payment.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.payment.R;
import com.fenvolin.payment.util.DialogThemeUtil;

public class NoticeDialog extends BaseDialog{

    private ImageView iconView;

    private TextView titleView;

    private TextView contentView;

    private TextView leftButton;

    private TextView rightButton;

    private View.OnClickListener rightClickListener;

    /**
     * Factory that takes the dialog theme from the context's theme.
     */
    public static NoticeDialog init(Context context) {
        int defaultTheme = DialogThemeUtil.getDialogTheme(context.getTheme());
        NoticeDialog dialog = new NoticeDialog(context, defaultTheme);
        return dialog;
    }

    public NoticeDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void initViews() {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.pay_dialog_notice_layout);
        leftButton = (TextView)findViewById(R.id.dlg_left_btn);
        rightButton = (TextView)findViewById(R.id.dlg_right_btn);

        titleView = (TextView) findViewById(R.id.sdk_warn_dialog_title);
        contentView = (TextView) findViewById(R.id.text_dialog_context);
        iconView = (ImageView) findViewById(R.id.iv_dialog_img);
    }

    /**
     * Loads the label from resources and delegates to the String version.
     */
    public NoticeDialog setRightButton(int resourceId, View.OnClickListener listener) {
        Resources resources = context.getResources();
        String buttonText = resources.getString(resourceId);
        return setRightButton(buttonText, listener);
    }

    /**
     * Each call replaces the stored listener; a click runs that listener first and then dismisses
     * the dialog. Returns this for chaining.
     */
    public NoticeDialog setRightButton(String label, View.OnClickListener listener) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(label);
        rightClickListener = listener;
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightClickListener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    public void setTitleText(String titleText) {
        titleView.setText(titleText);
    }

    @Override
    public void setTitle(int titleResId) {
        Resources resources = context.getResources();
        String titleText = resources.getString(titleResId);
        titleView.setText(titleText);
    }

    public void setContentText(String contentText) {
        // Null or empty text is ignored, leaving the content view as it was, including its
        // visibility.
        if(!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void setContentText(int contentTextId) {
        String contentText = getContext().getString(contentTextId);
        setContentText(contentText);
    }

    public void setIconResource(int iconResource) {
        iconView.setImageResource(iconResource);
        iconView.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty, so the back key gets only the default handling from BaseDialog.onKeyDown.
     */
    @Override
    protected void onBackKey() {
    }
}
