/*
 * Describes one payment channel as a PayTypeInfo. Its name serves as both the short and the long
 * title, a non-empty code makes it valid, and the code alone decides infoEquals. It travels
 * between screens as a Parcelable and writes the base class's fields before its own.
 */
package com.fenvolin.payment.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 支付渠道（如微信、银联）
 */
public class PayChanelTypeInfo extends PayTypeInfo implements Parcelable {

    public int id; //渠道ID
    public String code; //渠道编码
    public String name; //渠道名称

    public PayChanelTypeInfo() {
    }

    @Override
    public String getShortTitle() {
        return name;
    }

    @Override
    public String getLongTitle() {
        return name;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(code);
    }

    @Override
    protected boolean infoEquals(Object o) {
        // Assumes o is a PayChanelTypeInfo and compares codes only, so two channels with the same
        // code but different names or ids match.
        return code.equals(((PayChanelTypeInfo) o).code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, so the Parcel constructor must read id, code and name in
        // exactly this order after super(in).
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.code);
        dest.writeString(this.name);
    }

    protected PayChanelTypeInfo(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.code = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<PayChanelTypeInfo> CREATOR = new Parcelable.Creator<PayChanelTypeInfo>() {
        @Override
        public PayChanelTypeInfo createFromParcel(Parcel source) {
            return new PayChanelTypeInfo(source);
        }

        @Override
        public PayChanelTypeInfo[] newArray(int size) {
            return new PayChanelTypeInfo[size];
        }
    };
}
