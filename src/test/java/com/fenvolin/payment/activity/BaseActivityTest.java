/*
 * Checks the dialogs and back handling that BaseActivity gives every screen, without a server.
 * Each test drives a dialog through its buttons or cancel and records listener calls in events,
 * whose order is then compared. ShadowDialog.getLatestDialog picks up the dialog each call has
 * just shown.
 */
package com.fenvolin.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.payment.R;
import com.fenvolin.payment.dialog.StatusLoadingDialog;
import com.fenvolin.payment.fragment.BaseFragment;
import com.fenvolin.payment.model.FastPayInfo;
import com.fenvolin.payment.model.PopupInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private BaseActivity activity;
    /**
     * Shared by the listeners of one test; JUnit builds a new instance for each test, so it starts
     * empty.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(BaseActivity.class);
    }

    /**
     * The view with this id must be a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void cancelledLoadingCancelsTheRequestThenCallsBack() {
        activity.showLoading(() -> events.add("cancel"), () -> events.add("afterCancel"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Cancelling runs the cancel action and then the after-cancel action; the looper is idled
        // so that anything posted by the cancel has run before the order is checked.
        loading.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("cancel", "afterCancel"), events);

        // The no-argument overload followed by hideLoading must leave the earlier dialog hidden as
        // well.
        activity.showLoading();
        activity.hideLoading();
        assertFalse(loading.isShowing());
    }

    @Test
    public void promptAndSelectionDialogs() {
        // An empty message with code 0 falls back to the common error text; the right button calls
        // the listener and dismisses the dialog.
        activity.showPromptMessage("", 0, dialog -> events.add("ok"));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.pay_common_error_tips), text(prompt, R.id.text_dialog_context));
        prompt.findViewById(R.id.dlg_right_btn).performClick();
        assertFalse(prompt.isShowing());

        // The left button calls the cancel listener and the right one the continue listener, each
        // under a fixed label.
        activity.showSelectionDialog("leave?", dialog -> events.add("cancel"), dialog -> events.add("continue"));
        Dialog selection = ShadowDialog.getLatestDialog();
        assertEquals("取消", text(selection, R.id.dlg_left_btn));
        assertEquals("继续", text(selection, R.id.dlg_right_btn));
        selection.findViewById(R.id.dlg_left_btn).performClick();
        assertFalse(selection.isShowing());

        activity.showNewSelectionDialog("open?", "sub", "open", dialog -> events.add("no"), dialog -> events.add("yes"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_right_btn).performClick();
        // Each click fired only its own listener, once, in click order.
        assertEquals(List.of("ok", "cancel", "yes"), events);
    }

    @Test
    public void statusLoadingUpdatesTheShowingDialog() {
        PopupInfo info = new PopupInfo();
        info.title = "支付处理中";
        info.status = StatusLoadingDialog.STATUS_LOADING;
        // While a status dialog is showing, a second call updates it in place and returns the same
        // instance.
        StatusLoadingDialog first = activity.showStatusLoading(info);
        info = new PopupInfo();
        info.title = "支付成功";
        info.status = "PAID";
        assertSame(first, activity.showStatusLoading(info));
        assertEquals("支付成功", text(first, R.id.pay_loading_title));
        // A status other than STATUS_LOADING, here "PAID", hides the progress view.
        assertEquals(View.GONE, first.findViewById(R.id.pay_loading_progress).getVisibility());
        // hideStatusLoading returns the dialog it dismissed.
        assertSame(first, activity.hideStatusLoading());
        assertFalse(first.isShowing());
    }

    @Test
    public void itemsDialogReportsThePickedButton() {
        ArrayList<FastPayInfo.ButtonInfo> buttons = new ArrayList<>();
        for (String text : new String[]{"密码支付", "短信验证支付"}) {
            FastPayInfo.ButtonInfo button = new FastPayInfo.ButtonInfo();
            button.text = text;
            buttons.add(button);
        }
        // One row per button, in list order; the row for the button passed as current starts
        // selected.
        Dialog dialog = activity.showNewItemsDialog("", "10.00", buttons, buttons.get(0), button -> events.add(button.text));
        LinearLayout items = dialog.findViewById(R.id.pay_dialog_items);
        assertEquals(2, items.getChildCount());
        assertTrue(items.getChildAt(0).isSelected());
        // Clicking a row reports that row's button and closes the dialog.
        items.getChildAt(1).performClick();
        assertEquals(List.of("短信验证支付"), events);
        assertFalse(dialog.isShowing());
    }

    /**
     * A fragment whose back handling is switched by handles.
     */
    public static class BackFragment extends BaseFragment {
        boolean handles = true;

        @Override
        public boolean onBackPressed() {
            return handles;
        }
    }

    @Test
    public void backGoesToFragmentsFirst() {
        BackFragment fragment = new BackFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // While a fragment consumes back, onKeyDown reports the key as handled and the activity
        // stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(activity.isFinishing());

        fragment.handles = false;
        // With the fragment declining, the full down-and-up pair reaches the default back
        // handling, which finishes the activity once the looper runs.
        activity.dispatchKeyEvent(back);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
