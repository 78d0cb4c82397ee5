/*
 * Common base for a payment method, either a bank card or a channel, that screens list and pass
 * around as Parcelables. Subclasses supply the titles, validity and infoEquals. They must call
 * super.writeToParcel and super(in) first, so dbcr and platform lead every parcel.
 */
package com.fenvolin.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付方式基类：银行卡、支付渠道
 */
public abstract class PayTypeInfo implements Parcelable {

    public String dbcr; //借贷类型
    public String platform; //支付平台

    public PayTypeInfo() {
    }

    protected PayTypeInfo(Parcel in) {
        this.dbcr = in.readString();
        this.platform = in.readString();
    }

    public abstract String getShortTitle();

    public abstract String getLongTitle();

    public abstract boolean isValid();

    /**
     * Whether o names the same pay type as this one, by the fields that identify it.
     */
    protected abstract boolean infoEquals(Object o);

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dbcr);
        dest.writeString(this.platform);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Two objects are equal only when they have the exact same runtime class and matching dbcr
        // and platform, where two nulls count as a match; fields a subclass adds play no part
        // here.
        PayTypeInfo that = (PayTypeInfo) o;
        if (dbcr != null ? !dbcr.equals(that.dbcr) : that.dbcr != null) {
            return false;
        }
        return platform != null ? platform.equals(that.platform) : that.platform == null;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals uses, so equal objects hash alike; a null field
        // counts as 0.
        int result = dbcr != null ? dbcr.hashCode() : 0;
        return 31 * result + (platform != null ? platform.hashCode() : 0);
    }
}
