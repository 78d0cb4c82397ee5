/*
 * Models one bound bank card as a payment option, adding to PayTypeInfo the card's signing id,
 * number, bank name, debit or credit label, and flags for CVV, expiry date, expired state and
 * recommended pay type. It builds display titles, checks validity, and layers equality, hashing
 * and Parcelable on the superclass, so all of these must change together when a field is added.
 */
package com.fenvolin.payment.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 银行卡支付
 *
 */
public class BankCardTypeInfo extends PayTypeInfo implements Parcelable {

    public static final int TYPE_FINGERPRINT = 1;//指纹支付
    public static final int TYPE_FREE_PWD = 3;//推荐免密支付

    public String bankCardId; //银行卡型签约ID
    public String dbcrDesc; //借贷卡描述（信用卡/储蓄卡）
    public String bankNo;//银行卡号
    public String bankName;//银行名称
    public boolean needCvv;//需要cvv
    public boolean needVDate;//需要有效期
    public boolean outdate;//是否过期
    @Deprecated
    public boolean enablePwdFree; //服务端指示是否开启小额免密 (已废弃)
    public int recommendPayType; //推荐支付类型

    public BankCardTypeInfo() {
    }

    @Override
    public String getShortTitle() {
        // Concatenates without spaces, e.g. bankName "X", dbcrDesc "储蓄卡", bankNo "1234" gives
        // "X储蓄卡(1234)"; a null field prints as "null".
        return bankName + dbcrDesc + "(" + bankNo + ")";
    }

    @Override
    public String getLongTitle() {
        // Same parts as the short title but spaced, e.g. "X 储蓄卡 (1234)".
        return bankName + " " + dbcrDesc + " (" + bankNo + ")";
    }

    @Override
    public boolean isValid() {
        // Valid only when card number, card id and bank name are all non-null and non-empty;
        // dbcrDesc and the flags are not checked.
        return !TextUtils.isEmpty(bankNo) && !TextUtils.isEmpty(bankCardId) && !TextUtils.isEmpty(bankName);
    }

    @Override
    protected boolean infoEquals(Object o) {
        // The argument must be a BankCardTypeInfo or the cast throws; compares the superclass dbcr
        // plus id, bank name and number, and a null in any of these on this object throws
        // NullPointerException.
        BankCardTypeInfo that = (BankCardTypeInfo) o;
        return dbcr.equals(that.dbcr) && bankCardId.equals(that.bankCardId)
                && bankName.equals(that.bankName) && bankNo.equals(that.bankNo);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BankCardTypeInfo)) {
            return false;
        }
        // Superclass fields must match first; after that every field here is compared, the
        // deprecated flag included.
        if (!super.equals(o)) {
            return false;
        }

        BankCardTypeInfo that = (BankCardTypeInfo) o;

        if (needCvv != that.needCvv) {
            return false;
        }
        if (needVDate != that.needVDate) {
            return false;
        }
        if (outdate != that.outdate) {
            return false;
        }
        if (enablePwdFree != that.enablePwdFree) {
            return false;
        }
        if (recommendPayType != that.recommendPayType) {
            return false;
        }
        if (bankCardId != null ? !bankCardId.equals(that.bankCardId) : that.bankCardId != null) {
            return false;
        }
        if (bankNo != null ? !bankNo.equals(that.bankNo) : that.bankNo != null) {
            return false;
        }
        if (bankName != null ? !bankName.equals(that.bankName) : that.bankName != null) {
            return false;
        }
        return dbcrDesc != null ? dbcrDesc.equals(that.dbcrDesc) : that.dbcrDesc == null;

    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields this class's equals compares, combined with the usual
        // multiplier 31; superclass fields are left out, which still gives equal objects equal
        // hashes.
        int result = bankCardId != null ? bankCardId.hashCode() : 0;
        result = 31 * result + (bankNo != null ? bankNo.hashCode() : 0);
        result = 31 * result + (bankName != null ? bankName.hashCode() : 0);
        result = 31 * result + (dbcrDesc != null ? dbcrDesc.hashCode() : 0);
        result = 31 * result + (needCvv ? 1 : 0);
        result = 31 * result + (needVDate ? 1 : 0);
        result = 31 * result + (outdate ? 1 : 0);
        result = 31 * result + (enablePwdFree ? 1 : 0);
        result = 31 * result + recommendPayType;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor exactly: superclass data, then four
        // strings, four booleans as bytes, then the int.
        super.writeToParcel(dest, flags);
        dest.writeString(this.bankCardId);
        dest.writeString(this.bankNo);
        dest.writeString(this.bankName);
        dest.writeString(this.dbcrDesc);

        dest.writeByte(this.needCvv ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needVDate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.outdate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enablePwdFree ? (byte) 1 : (byte) 0);
        dest.writeInt(this.recommendPayType);
    }

    protected BankCardTypeInfo(Parcel in) {
        // Reads back in the same order writeToParcel wrote, superclass first.
        super(in);
        this.bankCardId = in.readString();
        this.bankNo = in.readString();
        this.bankName = in.readString();
        this.dbcrDesc = in.readString();

        // Any non-zero byte reads as true.
        this.needCvv = in.readByte() != 0;
        this.needVDate = in.readByte() != 0;
        this.outdate = in.readByte() != 0;
        this.enablePwdFree = in.readByte() != 0;
        this.recommendPayType = in.readInt();
    }

    /**
     * Used by the platform to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<BankCardTypeInfo> CREATOR = new Parcelable.Creator<BankCardTypeInfo>() {
        @Override
        public BankCardTypeInfo createFromParcel(Parcel source) {
            return new BankCardTypeInfo(source);
        }

        @Override
        public BankCardTypeInfo[] newArray(int size) {
            return new BankCardTypeInfo[size];
        }
    };
}
