/*
 * Identifies a card holder by name and credential number. Two holders are equal, and hash alike,
 * exactly when both fields match.
 */
package com.fenvolin.payment.model;

/**
 * 银行卡列表中的用户信息
 */
public class UserInfo {

    public String userName; //持卡人姓名
    public String credentialNum; //证件号

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof rather than a class check, so an instance of a subclass can equal a
        // UserInfo; null fails here too.
        if (!(o instanceof UserInfo)) {
            return false;
        }
        UserInfo that = (UserInfo) o;
        // Two null names count as equal, and the same holds for credentialNum below.
        if (userName != null ? !userName.equals(that.userName) : that.userName != null) {
            return false;
        }
        return credentialNum != null ? credentialNum.equals(that.credentialNum) : that.credentialNum == null;
    }

    @Override
    public int hashCode() {
        int result = userName != null ? userName.hashCode() : 0;
        return 31 * result + (credentialNum != null ? credentialNum.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "UserInfo{userName='" + userName + "', credentialNum='" + credentialNum + "'}";
    }
}
