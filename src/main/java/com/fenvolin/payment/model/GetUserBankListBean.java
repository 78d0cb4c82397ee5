/*
 * Pairs the list of bank cards bound to the user with the user's info, and compares and hashes by
 * value. The constructor starts bankList empty so callers can add to it at once, though the public
 * field can still be set to null, which toString, equals and hashCode all tolerate.
 */
package com.fenvolin.payment.model;

import java.util.ArrayList;

/**
 * 微店支付用户绑定的银行卡列表
 */
public class GetUserBankListBean {

    public ArrayList<BankCardTypeInfo> bankList; //用户绑定的银行卡列表
    public UserInfo userInfo;    //用户信息

    public GetUserBankListBean(){
        bankList = new ArrayList<BankCardTypeInfo>();
    }

    @Override
    public String toString() {
        return "GetUserBankListBean{" +
                "bankList=" + bankList +
                ", userInfo=" + userInfo +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GetUserBankListBean)) {
            return false;
        }

        GetUserBankListBean that = (GetUserBankListBean) o;

        if (userInfo != null ? !userInfo.equals(that.userInfo) : that.userInfo != null) {
            return false;
        }
        // Lists compare element by element in order, using BankCardTypeInfo.equals for each card.
        return bankList != null ? bankList.equals(that.bankList) : that.bankList == null;

    }

    @Override
    public int hashCode() {
        int result = userInfo != null ? userInfo.hashCode() : 0;
        result = 31 * result + (bankList != null ? bankList.hashCode() : 0);
        return result;
    }
}
