/*
 * A card type compared only by code, so it can serve as a map key.
 */
package com.fenvolin.payment.model;

/**
 * 银行卡类型（储蓄卡/信用卡），按 code 区分
 */
public class CardType {

    public String code; //类型编码，同 dbcr
    public String text; //类型名称

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CardType)) {
            return false;
        }
        CardType that = (CardType) o;
        // The text is ignored, so types with the same code, or with both codes null, are equal.
        return code != null ? code.equals(that.code) : that.code == null;
    }

    @Override
    public int hashCode() {
        // Hashes the code alone, matching equals, which GetSupportBanksBean relies on for its
        // keys.
        return code != null ? code.hashCode() : 0;
    }
}
