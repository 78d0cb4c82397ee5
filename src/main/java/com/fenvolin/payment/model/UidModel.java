/*
 * Mutable holder of country code, id and telephone strings; toString quotes countryCode and
 * telephone but leaves id unquoted.
 */
package com.fenvolin.payment.model;

public class UidModel {

    public String countryCode;
    public String id;
    public String telephone;

    @Override
    public String toString() {
        return "UidModel{" +
                "countryCode='" + countryCode + '\'' +
                ", id=" + id +
                ", telephone='" + telephone + '\'' +
                '}';
    }
}
