/*
 * Starts the supported-bank-cards screen under Robolectric with buyer id and uss extras, then
 * checks both outcomes of its bank query against the inherited server. On success the list appears
 * with every group expanded, the loading view is hidden and a close button finishes the screen
 * with a fade. On failure a toast appears, the loading view stays and the list stays hidden.
 */
package com.fenvolin.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.fenvolin.payment.CashierTestBase;
import com.fenvolin.payment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SupportBankCardsActivityTest extends CashierTestBase {

    private SupportBankCardsActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportBankCardsActivity.class)
                .putExtra(SupportBankCardsActivity.KEY_BUYER_ID, "b1").putExtra(SupportBankCardsActivity.KEY_USS, "u1");
        // setup() takes the activity through create, start and resume before it is returned, but
        // the bank query may still be running, which is why both tests poll with await.
        return Robolectric.buildActivity(SupportBankCardsActivity.class, intent).setup().get();
    }

    @Test
    public void showsEveryCardTypeWithItsBanksExpandedAndClosesFading() {
        SupportBankCardsActivity activity = start();
        ExpandableListView list = activity.findViewById(R.id.support_banks_list);
        await(() -> list.getVisibility() == View.VISIBLE);
        // Two groups match the two card types the server answers with, the same map size the
        // support-banks call in PayAPITest sees.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        assertEquals(View.GONE, activity.findViewById(R.id.support_banks_loading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.support_banks_close).getVisibility());
        activity.findViewById(R.id.support_banks_close).performClick();
        assertTrue(activity.isFinishing());
        // The exit animation recorded by the shadow shows that closing also overrode the pending
        // transition with the fade-out, not only finished the screen.
        assertEquals(R.anim.pay_fade_out_anim, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void failureShowsTheMessageAndKeepsLoading() {
        // Stopping the server before the screen starts makes its first and only load fail, so the
        // error path is what runs.
        server.stop();
        SupportBankCardsActivity activity = start();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.support_banks_loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.support_banks_list).getVisibility());
    }
}
