/*
 * Collects device identifiers and network facts. Each permission-bound getter checks its
 * permission first and maps a missing service, a null answer or a SecurityException to an empty
 * string, so callers get strings rather than exceptions. Only getCuid writes state, and it writes
 * to its own preferences file.
 */
package com.fenvolin.payment.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息。Values that need a permission the app lacks, or that the device doesn't give, are "".
 */
public class DeviceInfoUtil {

    /**
     * Made once per install and kept in the SDK's preferences.
     */
    public static synchronized String getCuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pay_device", Context.MODE_PRIVATE);
        String cuid = prefs.getString("cuid", null);
        // The method is synchronized on the class, so two first calls can't each make and store a
        // different id.
        if (cuid == null) {
            // A random UUID without its four dashes, so 36 characters become 32 hex digits.
            // apply() saves in the background, but the preferences object returns the new value at
            // once.
            cuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cuid", cuid).apply();
        }
        return cuid;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getMachineModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getIp(Context context) {
        try {
            // Takes the first non-loopback IPv4 address in interface order, whichever interface
            // that is; IPv6 addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing, including a null interface list, gives the same empty
            // result as finding nothing.
            return "";
        }
        return "";
    }

    public static String getAndroidId(Context context) {
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    @SuppressWarnings("deprecation")
    public static String getWifiMac(Context context) {
        // Without ACCESS_WIFI_STATE the lookup isn't tried at all.
        if (!granted(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            return "";
        }
        // The service comes from the application context, so it holds no activity.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null || wifiManager.getConnectionInfo() == null ? "" : orEmpty(wifiManager.getConnectionInfo().getMacAddress());
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getImei(Context context) {
        TelephonyManager telephonyManager = telephony(context);
        try {
            // READ_PHONE_STATE may not be enough on newer Android, where getDeviceId can throw
            // SecurityException; that case also yields an empty string.
            return telephonyManager == null ? "" : orEmpty(telephonyManager.getDeviceId());
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressWarnings("MissingPermission")
    public static String getImsi(Context context) {
        TelephonyManager telephonyManager = telephony(context);
        try {
            // Same pattern as getImei: no permission, no service or a SecurityException all give
            // an empty string.
            return telephonyManager == null ? "" : orEmpty(telephonyManager.getSubscriberId());
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        if (!granted(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return "";
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // Empty unless a network is connected; otherwise the type name, for example WIFI or
        // MOBILE.
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }

    private static TelephonyManager telephony(Context context) {
        // Returning null is how the IMEI and IMSI getters learn that the permission is missing.
        if (!granted(context, Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static boolean granted(Context context, String permission) {
        // checkCallingOrSelfPermission also passes when this process holds the permission, even
        // outside a binder call.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
