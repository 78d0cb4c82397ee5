/*
 * Runs the card screens against the cashier server: adding a card in two steps, rejecting an
 * unknown number, unbinding from the card list and picking a card. Screens are chained by hand.
 * The intent a click starts for a result is read from the shadow and used to start the next
 * screen, whose result is fed back with receiveResult. Cards added through the API in bind show up
 * in the lists, which load asynchronously and are awaited by row count.
 */
package com.fenvolin.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolin.payment.CashierTestBase;
import com.fenvolin.payment.R;
import com.fenvolin.payment.dialog.UnsupportBankDialog;
import com.fenvolin.payment.fragment.BaseFragment;
import com.fenvolin.payment.model.BankCardTypeInfo;
import com.fenvolin.payment.model.BindCardResultModel;
import com.fenvolin.payment.model.GetUserBankListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CardScreensTest extends CashierTestBase {

    /**
     * The buyer, uss, token and ct extras every screen reads; "b1" and "u1" match bind's API
     * calls, and "order1" matches the order the base class creates.
     */
    public static Intent extras(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(BaseFragment.KEY_BUYER_ID, "b1")
                .putExtra(BaseFragment.KEY_USS, "u1").putExtra(BaseFragment.KEY_TOKEN, "order1").putExtra(BaseFragment.KEY_CT, "ct1");
    }

    public static <A extends Activity> ActivityController<A> start(Class<A> screen, Intent intent) {
        // setup() runs the lifecycle through to a resumed, visible screen.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * Sets the text directly, as if it had been typed.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void bind(String cardNo) {
        // A status code of 0 means the card was bound.
        assertEquals(0, call(BindCardResultModel.class, cb -> api.requestBindCard("b1", "u1", cardInfo(cardNo), cb)).status.getCode());
    }

    private static ListView cardList(Activity activity, int count) {
        ListView list = activity.findViewById(R.id.pay_bank_card_list);
        // Waits for both the adapter and the exact row count, so a list left from before a change
        // does not satisfy it.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void cardNumberThenHolderDetailsBindsTheCard() {
        InputBankcardNumberActivity numberScreen = start(InputBankcardNumberActivity.class, extras(InputBankcardNumberActivity.class)).get();
        // The spaces are part of the input; the last four digits, 5678, come back in the card's
        // title.
        type(numberScreen, R.id.pay_edit_card_no, "4380 8800 0000 5678");
        numberScreen.findViewById(R.id.pay_btn_next).performClick();
        // peek leaves the intent in place, and the get below consumes it.
        await(() -> shadowOf(numberScreen).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(numberScreen).getNextStartedActivityForResult().intent;

        InputBankcardInfoActivity infoScreen = start(InputBankcardInfoActivity.class, next).get();
        // The bank name and card type shown come from the server's lookup of the number typed on
        // the first screen.
        assertEquals("招商银行", ((TextView) infoScreen.findViewById(R.id.pay_bank_card_title)).getText().toString());
        assertEquals("a credit card asks for its CVV", View.VISIBLE, infoScreen.findViewById(R.id.pay_edit_cvv).getVisibility());
        type(infoScreen, R.id.pay_edit_user_name, "张三");
        type(infoScreen, R.id.pay_edit_credential_number, "110101199001011234");
        type(infoScreen, R.id.pay_edit_phone, "13800000000");
        infoScreen.findViewById(R.id.pay_btn_submit).performClick();
        await(infoScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(infoScreen).getResultCode());

        // Handing the info screen's OK result to the number screen finishes that screen too.
        shadowOf(numberScreen).receiveResult(next, Activity.RESULT_OK, shadowOf(infoScreen).getResultIntent());
        assertTrue(numberScreen.isFinishing());
        // The new card is then checked through the API; it is the only bound card, so it sits at
        // index 0.
        GetUserBankListBean cards = call(GetUserBankListBean.class, cb -> api.requestUserBankList("b1", "u1", null, -1, null, cb)).result;
        assertEquals("招商银行 信用卡 (5678)", cards.bankList.get(0).getLongTitle());
    }

    @Test
    public void unsupportedCardNumberShowsTheServersText() {
        InputBankcardNumberActivity numberScreen = start(InputBankcardNumberActivity.class, extras(InputBankcardNumberActivity.class)).get();
        // A number the server does not recognise opens UnsupportBankDialog, showing the server's
        // text as sent.
        type(numberScreen, R.id.pay_edit_card_no, "9999000011112222");
        numberScreen.findViewById(R.id.pay_btn_next).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof UnsupportBankDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("暂不支持该银行卡，请更换其他银行卡", ((TextView) dialog.findViewById(R.id.text_context)).getText().toString());
    }

    @Test
    public void myCardsOpensDetailWhichUnbinds() {
        bind("6222020000001234");
        ActivityController<MyBankCardActivity> controller = start(MyBankCardActivity.class, extras(MyBankCardActivity.class));
        MyBankCardActivity myCards = controller.get();
        ListView list = cardList(myCards, 1);
        // Clicking row 0 starts the detail screen for that card.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(myCards).getNextStartedActivity();

        BankCardDetailActivity detailScreen = start(BankCardDetailActivity.class, detail).get();
        // The title is bank, card type and the last four digits: 1234 of 6222020000001234.
        assertEquals("工商银行 储蓄卡 (1234)", ((TextView) detailScreen.findViewById(R.id.pay_bank_card_title)).getText().toString());
        detailScreen.findViewById(R.id.pay_btn_unbind).performClick();
        await(detailScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detailScreen).getResultCode());

        // The card list reloads on resume, so pausing and resuming shows the unbind: zero rows and
        // the empty view visible.
        controller.pause().resume();
        cardList(myCards, 0);
        assertEquals(View.VISIBLE, myCards.findViewById(R.id.pay_bank_card_empty).getVisibility());
    }

    @Test
    public void pickedCardIsTheResult() {
        bind("6222020000001234");
        bind("6227000000009876");
        PickBankCardActivity pick = start(PickBankCardActivity.class, extras(PickBankCardActivity.class)).get();
        // Row 1 is the second card bound; its bankNo holds the last four digits of
        // 6227000000009876.
        cardList(pick, 2).performItemClick(null, 1, 1);
        assertTrue(pick.isFinishing());
        BankCardTypeInfo card = shadowOf(pick).getResultIntent().getParcelableExtra(BaseFragment.KEY_BANK_CARD);
        assertEquals("9876", card.bankNo);
    }
}
