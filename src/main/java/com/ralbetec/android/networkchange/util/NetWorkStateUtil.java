/*
 * Sorts the device's connectivity into integer codes 0 (no network), 1 (wifi) and 2 (mobile), and
 * answers yes/no questions about mobile data and active connections through ConnectivityManager.
 * getAPNType classifies from the Context it is given. getNetWorkState and the boolean checks read
 * the Context from BBModuleManager.getContext() instead, so the module manager needs a context
 * before they run. The boolean checks return false when the connectivity service comes back null.
 */
package com.ralbetec.android.networkchange.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ralbetec.android.base.BBModuleManager;

public class NetWorkStateUtil {


    //获取当前网络状态 0:无网络1：wifi 2:mobile
    public static int getAPNType(Context context) {
        // A null context is reported the same as having no network.
        if (context == null) {
            return 0;
        }
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
        // No active network, for example airplane mode, gives 0.
        if (activeNetworkInfo == null) {
            return 0;
        }
        int nType = activeNetworkInfo.getType();
        // Every branch inside this block returns 2, so any mobile subtype, roaming or not, is
        // reported as 2. For example, LTE while roaming skips the first test and still reaches the
        // final return 2.
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            //当前网络是mobile
            int nSubType = activeNetworkInfo.getSubtype();
            TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                    && !mTelephony.isNetworkRoaming()) {
                return 2;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    && !mTelephony.isNetworkRoaming()) {
                return 2;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                    || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                    || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                    && !mTelephony.isNetworkRoaming()) {
                return 2;
            }
            return 2;
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            // Only wifi maps to 1; any other active type that is neither mobile nor wifi falls
            // through to 0.
            return 1;
        }
        return 0;
    }

    /**
     * 返回网络状态，0表示无网络，1表示wifi，2表示mobile
     */
    public static int getNetWorkState() {
        // The switch keeps 1 and 2 and folds any other value into 0, so callers only ever see 0, 1
        // or 2.
        int netstate = NetWorkStateUtil.getAPNType(BBModuleManager.getContext());
        switch (netstate) {
            case 1:
                netstate = 1;
                break;
            case 2:
                netstate = 2;
                break;
            case 0:
            default:
                netstate = 0;
                break;
        }
        return netstate;
    }

    /**
     * 获取移动网络(2G/3G)当前的状态(开启或打开)
     *
     * @param context 未使用，始终使用模块的全局Context
     * @param os      传给getMobileDataEnabled的参数，可为null
     * @return true表示打开,false表示关闭
     */
    public static boolean getMobileDataState(Context context, Object[] os) {
        try {
            ConnectivityManager manager = (ConnectivityManager) BBModuleManager.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            // The method is looked up by reflection. A null os asks for the no-argument
            // getMobileDataEnabled; otherwise the single parameter type is the runtime class of
            // the array, for example Object[]. Any exception from lookup, access or unboxing ends
            // in the false below. The context parameter is not used.
            return (boolean) (Boolean) manager.getClass()
                    .getMethod("getMobileDataEnabled",
                            os == null ? null : new Class[]{os.getClass()})
                    .invoke(manager, os);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 是否有可用的网络
     *
     * @return true表示有，无可用网络返回false
     */
    public static boolean isNetworkAvailable(Context context) {
        // The context argument is ignored; the module's global context is used instead.
        ConnectivityManager manager = (ConnectivityManager) BBModuleManager.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo[] info = manager.getAllNetworkInfo();
        if (info == null) {
            return false;
        }
        // Returns true on the first connected entry; an empty array gives false.
        for (int i = 0; i < info.length; i++) {
            if (info[i].isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否正在使用移动网络
     *
     * @return true表示正在使用，false表示没有使用
     */
    public static boolean isMobleConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) BBModuleManager.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Only the mobile-type entry is inspected, so the answer reflects that network's own
        // connected flag.
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info == null) {
            return false;
        }
        return info.isConnected();
    }
}
