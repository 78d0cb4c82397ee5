/*
 * Stand-in of the ID-card SDK's scan settings, kept in the app's preferences.
 */
package com.megvii.ocr.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Configuration {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("megvii_ocr", Context.MODE_PRIVATE);
    }

    public static void setCardType(Context context, int cardType) {
        prefs(context).edit().putInt("cardType", cardType).apply();
    }

    public static void setInIDCard(Context context, float value) {
        prefs(context).edit().putFloat("inIDCard", value).apply();
    }

    public static void setInBound(Context context, float value) {
        prefs(context).edit().putFloat("inBound", value).apply();
    }

    public static void setInClear(Context context, float value) {
        prefs(context).edit().putFloat("inClear", value).apply();
    }

    public static void setIsIgnoreHighlight(Context context, boolean value) {
        prefs(context).edit().putBoolean("isIgnoreHighlight", value).apply();
    }

    public static void setIsIgnoreShadow(Context context, boolean value) {
        prefs(context).edit().putBoolean("isIgnoreShadow", value).apply();
    }

    /** This device's id for licences, made once. */
    public static String getUUID(Context context) {
        String uuid = prefs(context).getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs(context).edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
