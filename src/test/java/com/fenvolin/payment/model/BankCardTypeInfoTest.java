/*
 * Checks that a BankCardTypeInfo survives a Parcel round trip with every field and its long title
 * intact. It also pins down the two kinds of sameness: infoEquals compares the card's identity and
 * ignores the recommended pay type, while equals also compares state such as the pay type and the
 * platform.
 */
package com.fenvolin.payment.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankCardTypeInfoTest {

    /**
     * Fills every text field, so each card starts valid and a test changes one field from here.
     * Only the id differs between calls.
     */
    static BankCardTypeInfo card(String id) {
        BankCardTypeInfo card = new BankCardTypeInfo();
        card.bankCardId = id;
        card.bankNo = "1234";
        card.bankName = "X银行";
        card.dbcrDesc = "储蓄卡";
        card.dbcr = "DC";
        card.platform = "UNIONPAY";
        return card;
    }

    @Test
    public void parcelRoundTripKeepsEveryField() {
        BankCardTypeInfo card = card("c1");
        card.needCvv = true;
        card.enablePwdFree = true;
        card.recommendPayType = BankCardTypeInfo.TYPE_FREE_PWD;
        Parcel parcel = Parcel.obtain();
        card.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start; without this, createFromParcel would read from past the
        // written data.
        parcel.setDataPosition(0);
        BankCardTypeInfo copy = BankCardTypeInfo.CREATOR.createFromParcel(parcel);

        assertEquals(card, copy);
        assertEquals("UNIONPAY", copy.platform);
        assertEquals(BankCardTypeInfo.TYPE_FREE_PWD, copy.recommendPayType);
        // The long title is bank name, card kind, then the bank number in brackets, all taken from
        // the fields set in card.
        assertEquals("X银行 储蓄卡 (1234)", copy.getLongTitle());
    }

    @Test
    public void equalityRules() {
        BankCardTypeInfo a = card("c1");
        BankCardTypeInfo b = card("c1");
        b.recommendPayType = BankCardTypeInfo.TYPE_FINGERPRINT;
        assertTrue(a.infoEquals(b));
        assertNotEquals(a, b);

        b = card("c1");
        b.platform = "OTHER";
        assertNotEquals("the base state must match too", a, b);
        // The hash ignores platform even though equals does not. The equals/hashCode contract
        // allows this, since unequal objects may share a hash.
        assertEquals(a.hashCode(), b.hashCode());

        assertFalse(a.infoEquals(card("c2")));
        assertTrue(a.isValid());
        // An empty bank number alone is enough to make the card invalid.
        a.bankNo = "";
        assertFalse(a.isValid());
    }
}
