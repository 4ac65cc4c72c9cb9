/*
 * Turns feature keys into Firebase Analytics event names with getTrackValue and logs them with
 * trackEvent, which needs the app context to be set.
 */
package com.jalnoren.plugins.facade;

import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralbetec.jalnoren.base.AppContextHolder;

/**
 * Firebase 打点：由路由等功能的键得到事件名，并上报事件
 */
public class FirebaseTracker {

    /**
     * The cap is applied after the "e_" prefix is added, so the prefix counts toward the 40
     * characters.
     */
    private static final int MAX_EVENT_NAME = 40;

    /**
     * 键对应的 Firebase 事件名：非字母数字的字符换成下划线，以字母开头，最长 40 个字符，
     * 例如 "openProtocol_util/showToast" 得到 "openProtocol_util_showToast"
     */
    public static String getTrackValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String name = key.replaceAll("[^A-Za-z0-9_]", "_");
        // charAt(0) cannot fail here, because the key is not empty and replaceAll keeps its
        // length. For example, "3d/game" becomes "e_3d_game".
        if (!Character.isLetter(name.charAt(0))) {
            name = "e_" + name;
        }
        return name.length() > MAX_EVENT_NAME ? name.substring(0, MAX_EVENT_NAME) : name;
    }

    public static void trackEvent(String eventName) {
        // Empty names are skipped, and events sent before the context exists are dropped without
        // notice; no event parameters are sent.
        if (!TextUtils.isEmpty(eventName) && AppContextHolder.getContext() != null) {
            FirebaseAnalytics.getInstance(AppContextHolder.getContext()).logEvent(eventName, null);
        }
    }
}
