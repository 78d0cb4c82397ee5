/*
 * Builds a choice dialog from FastPayInfo buttons. create looks up the title and message views
 * right after construction, so it relies on initViews having set the content view by then. It then
 * adds one inflated TextView row per button into the cached items container. Clicking a row
 * dismisses the dialog first and then passes that row's button to the callback. onBackKey is
 * overridden with an empty body.
 */
package com.fenvolin.payment.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.payment.R;
import com.fenvolin.payment.model.FastPayInfo;
import com.fenvolin.payment.util.DialogThemeUtil;

import java.util.ArrayList;

/**
 * A title, a message and one row per button; the selected one is marked. A picked row closes the dialog and is reported.
 */
public class ItemsDialog extends BaseDialog {

    private LinearLayout itemsView;

    public static ItemsDialog create(Context context, String title, String message, ArrayList<FastPayInfo.ButtonInfo> buttons,
                                     FastPayInfo.ButtonInfo selectedButton, ItemCallback callback) {
        ItemsDialog dialog = new ItemsDialog(context, DialogThemeUtil.getDialogTheme(context.getTheme()));
        ((TextView) dialog.findViewById(R.id.sdk_warn_dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.text_dialog_context)).setText(message);
        for (FastPayInfo.ButtonInfo button : buttons) {
            // Rows are compared by reference: an equal but distinct ButtonInfo isn't marked. A
            // null selectedButton marks no row, and an empty list leaves the container empty.
            dialog.addItem(button, button == selectedButton, callback);
        }
        return dialog;
    }

    public ItemsDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.pay_dialog_items);
        itemsView = (LinearLayout) findViewById(R.id.pay_dialog_items);
    }

    private void addItem(final FastPayInfo.ButtonInfo button, boolean selected, final ItemCallback callback) {
        TextView item = (TextView) View.inflate(context, R.layout.pay_item_dialog_item, null);
        item.setText(button.text);
        item.setSelected(selected);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so it is already closed even
                // if the callback throws.
                dismiss();
                // callback is invoked without a null check, so it must be non-null whenever at
                // least one row exists.
                callback.onItemClick(button);
            }
        });
        itemsView.addView(item);
    }

    @Override
    protected void onBackKey() {
    }

    public interface ItemCallback {
        void onItemClick(FastPayInfo.ButtonInfo button);
    }
}
