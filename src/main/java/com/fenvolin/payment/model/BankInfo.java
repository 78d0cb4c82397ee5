/*
 * A bank as named by the server, compared only by code.
 */
package com.fenvolin.payment.model;

/**
 * 支持的银行
 */
public class BankInfo {

    public String code; //银行编码
    public String name; //银行名称

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BankInfo)) {
            return false;
        }
        BankInfo that = (BankInfo) o;
        // The name is ignored, so two entries with the same code are equal, and two with null
        // codes are equal too.
        return code != null ? code.equals(that.code) : that.code == null;
    }

    @Override
    public int hashCode() {
        // Hashes the code alone, matching equals, so the name can differ without changing the
        // hash.
        return code != null ? code.hashCode() : 0;
    }
}
