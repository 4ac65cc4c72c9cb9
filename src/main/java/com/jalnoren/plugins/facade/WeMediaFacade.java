/*
 * Decides whether a promoted app can be sent to the app market, and records promotion actions as
 * analytics events.
 */
package com.jalnoren.plugins.facade;

import android.text.TextUtils;

import com.jalnoren.analytics.Analytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.MarketJumpUtils;

/**
 * 自媒体（交叉推广）应用：未安装的应用可以去应用商店，操作上报统计
 */
public class WeMediaFacade {

    public static final String EVENT_ACTION = "wemedia_action";

    public static boolean canJumpToMarket(String appKey) {
        return !TextUtils.isEmpty(appKey) && MarketJumpUtils.isMarketSupported() && !ApkUtil.isInstalled(appKey);
    }

    /**
     * @param actionType 操作类型，例如 "7" 为跳转商店
     * @param position   位置编码
     */
    public static void reportAction(String appKey, String appName, String actionType, String position) {
        // Key and name, then type and position, are joined with "|" into the event's two values,
        // e.g. "7|12" for type "7" at position "12".
        Analytics.getInstance().recordEvent(EVENT_ACTION, appKey + "|" + appName, actionType + "|" + position);
    }
}
