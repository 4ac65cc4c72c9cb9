/*
 * Decides whether the user counts as paid from three sources: online-store membership, a locally
 * stored union-VIP flag, and the purchases plugin's no-ad state. It also gates interstitial ads
 * with shared static settings. setIsUnionVip writes the same storage key that isUnionVip reads.
 */
package com.jalnoren.helper;

import com.jalnoren.plugins.ad.AdEventTracker;
import com.jalnoren.plugins.facade.PurchasesFacade;
import com.jalnoren.utils.LocalStorage;
import com.ralbetec.android.ipc.annotation.IpcMethod;
import com.ralbetec.jalnoren.account.base.AccountProvider;

/**
 * Describe: 正版付费相关方法
 */

public class BBPayHelper {
    /**
     * 是否允许展示插屏广告
     */
    public static boolean interstitialAdAllowed = true;
    /**
     * 不能频繁弹出插屏广告
     * 上次插屏广告弹出的时间
     */
    public static long lastInterstitialTime = 0;

    /**
     * 不能频繁弹出插屏广告
     * 两次插屏广告的间隔（秒）
     */
    public static long interstitialIntervalSeconds = 300;

    /**
     * 是否是在线会员
     */
    public static boolean isMembers() {
        //在线商店判断
        return AccountProvider.getInstance().isMember();
    }

    /**
     * 是否是联运会员
     */
    public static boolean isUnionVip() {
        // A false default means a user with no stored flag is not a union VIP.
        return LocalStorage.getBoolean("UnionVip", false);
    }

    /**
     * Short-circuits in order, so later sources are not queried once one reports paid.
     */
    @IpcMethod
    public static boolean isPaid() {
        //在线商店判断
        return isMembers()
                //联运判断
                || isUnionVip()
                //插件方判断
                || PurchasesFacade.INSTANCE.isNoAd();
    }

    public static void setIsUnionVip(boolean isUnionVip) {
        LocalStorage.putBoolean("UnionVip", isUnionVip);
        //成为了会员，通知广告模块
        if (isUnionVip) {
            // Only becoming a VIP resets ad tracking; clearing the flag does not.
            AdEventTracker.INSTANCE.reset();
        }
    }

    /**
     * Does not update lastInterstitialTime; that must happen after an ad shows for the interval to
     * work.
     */
    public static boolean openInterstitialAd() {
        if (interstitialAdAllowed) {
            return true;
        } else {
            if (interstitialIntervalSeconds < 0) {
                return false;
            }
            // Interval is in seconds; with 300 and lastInterstitialTime 0, elapsed time far
            // exceeds 300000 ms, so the result is true.
            if (System.currentTimeMillis() - lastInterstitialTime >= interstitialIntervalSeconds * 1000) {
                return true;
            }
            // Always false here, since this branch runs only when interstitialAdAllowed is false.
            return interstitialAdAllowed;
        }
    }
}
