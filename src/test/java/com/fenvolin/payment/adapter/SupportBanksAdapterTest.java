/*
 * Builds a map from card type to bank list, gives it to SupportBanksAdapter, and checks that there
 * is one group per key, labelled with the type's text, and one child row per bank, labelled with
 * its name, in list order. Each group is mapped back to its list through getGroup, so the check
 * holds whatever order the adapter puts the groups in.
 */
package com.fenvolin.payment.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.fenvolin.payment.model.BankInfo;
import com.fenvolin.payment.model.CardType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SupportBanksAdapterTest {

    static CardType type(String code, String text) {
        CardType type = new CardType();
        type.code = code;
        type.text = text;
        return type;
    }

    /**
     * Each bank gets its name as its code as well, so a row can be matched by name alone.
     */
    static ArrayList<BankInfo> banks(String... names) {
        ArrayList<BankInfo> banks = new ArrayList<>();
        for (String name : names) {
            BankInfo bank = new BankInfo();
            bank.code = name;
            bank.name = name;
            banks.add(bank);
        }
        return banks;
    }

    @Test
    public void oneGroupPerCardTypeAndOneRowPerBank() {
        HashMap<CardType, ArrayList<BankInfo>> map = new HashMap<>();
        map.put(type("DC", "储蓄卡"), banks("A", "B"));
        map.put(type("CC", "信用卡"), banks("C"));
        SupportBanksAdapter adapter = new SupportBanksAdapter(RuntimeEnvironment.getApplication());
        adapter.setBanks(map);

        assertEquals(2, adapter.getGroupCount());
        List<String> shown = new ArrayList<>();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            CardType type = (CardType) adapter.getGroup(group);
            // Null convertView and parent ask for a new view each time; the casts require both
            // group and child views to be TextViews.
            shown.add(((TextView) adapter.getGroupView(group, true, null, null)).getText().toString());
            assertEquals(map.get(type).size(), adapter.getChildrenCount(group));
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                TextView row = (TextView) adapter.getChildView(group, child, false, null, null);
                assertEquals(map.get(type).get(child).name, row.getText().toString());
            }
        }
        // HashMap iteration order is not fixed, so the labels are sorted before comparing; natural
        // String order puts 信 (U+4FE1) before 储 (U+50A8), which gives the expected list.
        shown.sort(null);
        assertEquals(List.of("信用卡", "储蓄卡"), shown);
    }
}
