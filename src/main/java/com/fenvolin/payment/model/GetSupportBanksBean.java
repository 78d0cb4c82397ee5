/*
 * Supported banks grouped by card type.
 */
package com.fenvolin.payment.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 支持的银行，按卡类型分组
 */
public class GetSupportBanksBean {

    /**
     * Keys match by CardType's code alone, so types that differ only in text share one entry.
     */
    public HashMap<CardType, ArrayList<BankInfo>> map = new HashMap<>();
}
