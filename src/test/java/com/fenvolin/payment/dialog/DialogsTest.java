/*
 * Shows three payment dialogs on a plain AppCompatActivity and clicks their buttons as a user
 * would. The notice dialog must run its right-button listener while it is still showing and then
 * dismiss. The fingerprint dialog must show its content and error text and report a cancel to its
 * cancel listener. The unsupported-bank dialog's confirm button must dismiss it.
 */
package com.fenvolin.payment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvolin.payment.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // A fresh activity for each test gives every dialog a window to attach to, with nothing
        // left over from an earlier test.
        activity = Robolectric.setupActivity(AppCompatActivity.class);
    }

    @Test
    public void noticeDialogRightButtonRunsListenerThenDismisses() {
        NoticeDialog dialog = NoticeDialog.init(activity);
        boolean[] clicked = {false};
        // The listener records isShowing at the moment it runs, so the assertion below proves it
        // fires before the dismiss, not after.
        dialog.setRightButton(R.string.pay_ensure, v -> clicked[0] = dialog.isShowing());
        dialog.setContentText("content");
        dialog.show();
        TextView button = dialog.findViewById(R.id.dlg_right_btn);
        assertEquals("确定", button.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.text_dialog_context).getVisibility());

        // A single click both runs the listener and closes the dialog, with no looper idle needed
        // in between.
        button.performClick();

        assertTrue(clicked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fingerprintDialogShowsErrorAndCancels() {
        FingerprintDialog dialog = FingerprintDialog.create(activity, "pay 10.00");
        boolean[] cancelled = {false};
        dialog.setOnCancelListener(d -> cancelled[0] = true);
        dialog.show();
        assertEquals("pay 10.00", ((TextView) dialog.findViewById(R.id.pay_fingerprint_content)).getText().toString());

        // The error text lands in the hint view of the showing dialog; only the message is
        // checked, not the second argument's effect.
        dialog.showError("try again", true);
        assertEquals("try again", ((TextView) dialog.findViewById(R.id.pay_text_error_hint_msg)).getText().toString());

        dialog.findViewById(R.id.pay_btn_cancel).performClick();
        // Dialog delivers its cancel listener through a message on the main looper, so the looper
        // is idled before the flag is read.
        ShadowLooper.idleMainLooper();
        assertTrue(cancelled[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unsupportBankDialogConfirmDismisses() {
        UnsupportBankDialog dialog = UnsupportBankDialog.create(activity);
        dialog.setContentText("not supported");
        dialog.show();
        assertEquals("not supported", ((TextView) dialog.findViewById(R.id.text_context)).getText().toString());

        // The right button closes the dialog without any listener being set.
        dialog.findViewById(R.id.dlg_right_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
