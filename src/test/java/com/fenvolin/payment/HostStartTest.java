/*
 * Starts the pay center the way a host app would and checks the order's pay types after binding
 * one card for buyer "b1". The binding goes through call, so the card exists before the screen
 * loads its list. The screen's adapter is awaited because it fills asynchronously. Its entries are
 * printed with the host they came from, and then the count is checked.
 */
package com.fenvolin.payment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenvolin.payment.activity.PayCenterActivity;
import com.fenvolin.payment.fragment.BaseFragment;
import com.fenvolin.payment.model.BindCardResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK started in its host, as the README shows: the host's part (createAPI, init, Protocol.HOST at the cashier
 * stand-in), then the pay center for an order, whose pay types are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class HostStartTest extends CashierTestBase {

    @Test
    public void payCenterShowsTheOrdersPayTypes() {
        // Binding first puts the buyer's card among the pay types the center shows.
        call(BindCardResultModel.class, cb -> api.requestBindCard("b1", "u1", cardInfo("6222020000001234"), cb));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayCenterActivity.class)
                .putExtra(BaseFragment.KEY_BUYER_ID, "b1").putExtra(BaseFragment.KEY_USS, "u1")
                .putExtra(BaseFragment.KEY_TOKEN, "order1").putExtra(BaseFragment.KEY_CT, "ct1");
        PayCenterActivity center = Robolectric.buildActivity(PayCenterActivity.class, intent).setup().get();
        ListView list = center.findViewById(R.id.pay_bank_card_list);
        // The adapter is set only once the pay types arrive, so its presence marks the loaded
        // list.
        await(() -> list.getAdapter() != null);
        ListAdapter payTypes = list.getAdapter();
        System.out.println("Pay center (" + Protocol.HOST + ") for order1:");
        for (int i = 0; i < payTypes.getCount(); i++) {
            System.out.println("  " + payTypes.getItem(i));
        }
        // Three entries: the bound card plus the other pay types the server offers for order1.
        assertEquals(3, payTypes.getCount());
    }
}
