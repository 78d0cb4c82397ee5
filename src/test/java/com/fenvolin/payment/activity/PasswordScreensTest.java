/*
 * Runs the payment-password screens against the cashier server. enter types a password and presses
 * confirm. setPassword chains two equal entries to create a password, which later tests need
 * before they modify it or pay with it. The password-free screens are checked from their intent
 * extras alone: what they show, what result they return, and how they behave when the extras are
 * missing.
 */
package com.fenvolin.payment.activity;

import static com.fenvolin.payment.activity.CardScreensTest.extras;
import static com.fenvolin.payment.activity.CardScreensTest.start;
import static com.fenvolin.payment.activity.CardScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolin.payment.CashierTestBase;
import com.fenvolin.payment.R;
import com.fenvolin.payment.fragment.BaseFragment;
import com.fenvolin.payment.fragment.EditPasswordFreeFragment;
import com.fenvolin.payment.fragment.PasswordFreeManageFragment;
import com.fenvolin.payment.fragment.PaymentPasswordSetFragment;
import com.fenvolin.payment.model.BankCardTypeInfo;
import com.fenvolin.payment.model.BindCardResultModel;
import com.fenvolin.payment.model.GetUserBankListBean;
import com.fenvolin.payment.model.PaySubmitBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest extends CashierTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Replaces the field's text rather than appending to it, so each call is one whole entry.
     */
    private static void enter(Activity activity, String password) {
        type(activity, R.id.pay_edit_password, password);
        activity.findViewById(R.id.pay_btn_confirm).performClick();
    }

    /**
     * The set screen asks for the new password and then for its confirmation; two equal entries
     * finish it.
     */
    private void setPassword(String password) {
        PaymentPasswordSetActivity screen = start(PaymentPasswordSetActivity.class, extras(PaymentPasswordSetActivity.class)).get();
        enter(screen, password);
        enter(screen, password);
        await(screen::isFinishing);
    }

    @Test
    public void setAsksTwiceHidesSkipAndStartsAgainOnMismatch() {
        PaymentPasswordSetActivity screen = start(PaymentPasswordSetActivity.class, extras(PaymentPasswordSetActivity.class)).get();
        enter(screen, "123456");
        // After the first entry the prompt asks for confirmation, and the skip option is hidden.
        assertEquals(screen.getString(R.string.pay_confirm_new_password), text(screen, R.id.pay_password_prompt));
        assertEquals(View.GONE, screen.findViewById(R.id.password_set_skip).getVisibility());
        enter(screen, "654321");
        // A different confirmation shows a toast and starts over at the first prompt; the earlier
        // entry is dropped, so the next two entries must match each other.
        assertEquals(screen.getString(R.string.pay_input_new_password), text(screen, R.id.pay_password_prompt));
        assertEquals(screen.getString(R.string.pay_password_not_same), ShadowToast.getTextOfLatestToast());

        // A matching pair then finishes the screen with RESULT_OK.
        enter(screen, "123456");
        enter(screen, "123456");
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void modifyChecksTheOldPasswordAndTheNewOnePays() {
        // The old password must exist on the server before the modify screen can check it.
        setPassword("123456");
        PasswordModifyActivity screen = start(PasswordModifyActivity.class, extras(PasswordModifyActivity.class)).get();
        enter(screen, "000000");
        // The server rejects a wrong old password, and its message appears as a toast.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付密码错误，请重试", ShadowToast.getTextOfLatestToast());
        enter(screen, "123456");
        // A correct old password moves the prompt to the new password; the wait covers the
        // server's reply.
        await(() -> text(screen, R.id.pay_password_prompt).equals(screen.getString(R.string.pay_input_new_password)));
        // The new password is entered once here, and that entry finishes the screen.
        enter(screen, "246810");
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Paying with the new password through the API shows that the server stored it: a card is
        // bound, and the pay call answers with status code 0.
        call(BindCardResultModel.class, cb -> api.requestBindCard("b1", "u1", cardInfo("6222020000001234"), cb));
        BankCardTypeInfo card = call(GetUserBankListBean.class, cb -> api.requestUserBankList("b1", "u1", null, -1, null, cb)).result.bankList.get(0);
        assertEquals(0, call(PaySubmitBean.class, cb -> api.requestPayWithPassword("b1", "u1", "order1", "ct1", null, "246810", null, card, cb)).status.getCode());
    }

    @Test
    public void manageOpensModifyAndPasswordFreeWithTheExtras() {
        PasswordManageActivity screen = start(PasswordManageActivity.class, extras(PasswordManageActivity.class)).get();
        // Each item starts its own screen with the extras carried over; getNextStartedActivity
        // consumes the intent, so the second call sees the second start.
        screen.findViewById(R.id.pay_item_modify_password).performClick();
        Intent modify = shadowOf(screen).getNextStartedActivity();
        assertEquals(PasswordModifyActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals("b1", modify.getStringExtra(BaseFragment.KEY_BUYER_ID));
        screen.findViewById(R.id.pay_item_password_free).performClick();
        assertEquals(ManagePwdFreeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordFreeScreensShowTheirExtrasOrNothingWithoutThemAndReturnTheChoice() {
        // KEY_STATUS true means password-free is on; the limit "200" appears inside a fixed
        // sentence, and the agreement text appears as given.
        Intent intent = extras(ManagePwdFreeActivity.class).putExtra(PasswordFreeManageFragment.KEY_STATUS, true)
                .putExtra(PasswordFreeManageFragment.KEY_LIMIT, "200").putExtra(PasswordFreeManageFragment.KEY_AGREEMENT, "https://agreement");
        ManagePwdFreeActivity manage = start(ManagePwdFreeActivity.class, intent).get();
        assertEquals("单笔200元以内免输密码", text(manage, R.id.pay_pwd_free_limit));
        assertEquals("https://agreement", text(manage, R.id.pay_pwd_free_agreement));
        manage.findViewById(R.id.pay_btn_confirm).performClick();
        // Confirming returns the opposite of the current status, here false; the default of true
        // makes a missing extra fail the check.
        assertFalse(shadowOf(manage).getResultIntent().getBooleanExtra(PasswordFreeManageFragment.KEY_STATUS, true));

        intent = extras(EditPasswordFreeActivity.class).putExtra(PasswordFreeManageFragment.KEY_LIMIT, "200")
                .putExtra(EditPasswordFreeFragment.KEY_LIMITS, new String[]{"200", "500"});
        EditPasswordFreeActivity edit = start(EditPasswordFreeActivity.class, intent).get();
        ListView limits = edit.findViewById(R.id.pay_pwd_free_limits);
        // The current limit "200" is at index 0 of KEY_LIMITS, so that row starts checked.
        assertEquals(0, limits.getCheckedItemPosition());
        // Picking index 1 returns "500" as the new limit.
        limits.performItemClick(null, 1, 1);
        assertEquals("500", shadowOf(edit).getResultIntent().getStringExtra(PasswordFreeManageFragment.KEY_LIMIT));

        // Without the extras the manage screen shows an empty limit, and the edit screen adds no
        // fragment.
        assertEquals("", text(start(ManagePwdFreeActivity.class, extras(ManagePwdFreeActivity.class)).get(), R.id.pay_pwd_free_limit));
        edit = start(EditPasswordFreeActivity.class, extras(EditPasswordFreeActivity.class)).get();
        assertEquals(0, ((ViewGroup) edit.findViewById(R.id.layout_fragment_container)).getChildCount());
    }

    @Test
    public void quickCheckTurnsOnOrFinishesAtOnceWithoutExtras() {
        // With no extras at all the quick check finishes at once.
        assertTrue(Robolectric.buildActivity(PayPwdFreeQuickCheckActivity.class).setup().get().isFinishing());

        Intent intent = extras(PayPwdFreeQuickCheckActivity.class).putExtra(PaymentPasswordSetFragment.KEY_TICKET, "t1")
                .putExtra(PasswordFreeManageFragment.KEY_LIMIT, "200");
        PayPwdFreeQuickCheckActivity check = start(PayPwdFreeQuickCheckActivity.class, intent).get();
        assertEquals("单笔200元以内免输密码", text(check, R.id.pay_pwd_free_limit));
        // Confirming returns RESULT_OK and echoes the ticket given in the intent.
        check.findViewById(R.id.pay_btn_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertEquals("t1", shadowOf(check).getResultIntent().getStringExtra(PaymentPasswordSetFragment.KEY_TICKET));
    }
}
