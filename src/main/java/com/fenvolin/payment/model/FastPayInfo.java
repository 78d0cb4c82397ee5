/*
 * A title, message and buttons for the fast pay options.
 */
package com.fenvolin.payment.model;

import java.util.ArrayList;

/**
 * 快捷支付的选项
 */
public class FastPayInfo {

    public String title; //标题
    public String message; //说明
    /**
     * Starts empty rather than null, so it can be iterated even when no buttons are set.
     */
    public ArrayList<ButtonInfo> buttons = new ArrayList<>(); //可选项

    public static class ButtonInfo {
        public String text; //选项文字
        public String action; //选项动作
    }
}
