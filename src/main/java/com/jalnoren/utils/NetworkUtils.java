/*
 * Classifies the active network from its NetworkCapabilities, and the yes/no checks are derived
 * from that one classification. Each call queries ConnectivityManager afresh, so the result
 * reflects the moment of the call. When there are no capabilities, the result reads as "NONE".
 * hasSimCard takes its own context and asks TelephonyManager for the SIM state.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import com.ralbetec.jalnoren.base.AppContextHolder;

/**
 * The network the device is on.
 */
public class NetworkUtils {

    private static NetworkCapabilities capabilities() {
        ConnectivityManager cm = (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With nothing connected, getActiveNetwork gives null and getNetworkCapabilities then
        // returns null, which callers read as no network.
        return cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    /** "WIFI", "MOBILE", "ETHERNET", "OTHER" or "NONE". */
    public static String getNetworkType() {
        NetworkCapabilities caps = capabilities();
        if (caps == null) {
            return "NONE";
        }
        // The transports are tested in this order, so a network that reports both Wi-Fi and
        // cellular transports returns "WIFI".
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WIFI";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "MOBILE";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ETHERNET";
        }
        return "OTHER";
    }

    public static boolean isNetworkAvailable() {
        return !"NONE".equals(getNetworkType());
    }

    public static boolean isNetConnected() {
        return isNetworkAvailable();
    }

    public static boolean isWifi() {
        return "WIFI".equals(getNetworkType());
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }

    public static boolean isMobileConnected() {
        return "MOBILE".equals(getNetworkType());
    }

    /** The active network is metered (use kept low). */
    public static boolean isNetworkRestricted() {
        NetworkCapabilities caps = capabilities();
        // No active network counts as not restricted.
        return caps != null && !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Every other state, such as absent, locked or unknown, returns false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
