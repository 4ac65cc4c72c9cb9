/*
 * Reads the active network from ConnectivityManager and sorts it into an enum of kinds, from Wi-Fi
 * and Ethernet to mobile generations. Mobile connections are graded by their telephony subtype,
 * and getNetworkCategory turns the enum into a one-character code. Wi-Fi switch state comes from
 * WifiManager instead, independent of what is connected.
 */
package com.ralbetec.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/** Connectivity questions answered from ConnectivityManager's active network. */
public final class NetworkUtils {

    public enum NetworkType {
        /**
         * NETWORK_NO means no usable active network; NETWORK_UNKNOWN means a network of a kind or
         * mobile subtype not listed below.
         */
        NETWORK_ETHERNET, NETWORK_WIFI, NETWORK_5G, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO
    }

    private NetworkUtils() {
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service is treated like no active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Both checks need the active network to be connected, not just present.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean getWifiEnabled(Context context) {
        // The application context is used to look up WifiManager; true means the radio is switched
        // on, connected or not.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    public static boolean is4G(Context context) {
        return getNetworkType(context) == NetworkType.NETWORK_4G;
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Availability, not connection, decides here, so a network that is available but still
        // connecting already gets its kind.
        if (info == null || !info.isAvailable()) return NetworkType.NETWORK_NO;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                // Only mobile networks look at the subtype; Wi-Fi and Ethernet are decided by type
                // alone.
                return mobileType(info.getSubtype());
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    private static NetworkType mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                // These older GSM and CDMA subtypes all count as 2G.
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_3G;
            // IWLAN is counted with LTE as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_5G;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * The network as a category code: "0" none, "1" Wi-Fi or Ethernet, "2" to "5" mobile 2G to 5G,
     * "6" a connection of unknown kind.
     */
    public static String getNetworkCategory(Context context) {
        // Example: an active LTE network gives NETWORK_4G, then "4"; Wi-Fi and Ethernet share "1".
        switch (getNetworkType(context)) {
            case NETWORK_NO:
                return "0";
            case NETWORK_WIFI:
            case NETWORK_ETHERNET:
                return "1";
            case NETWORK_2G:
                return "2";
            case NETWORK_3G:
                return "3";
            case NETWORK_4G:
                return "4";
            case NETWORK_5G:
                return "5";
            default:
                return "6";
        }
    }
}
