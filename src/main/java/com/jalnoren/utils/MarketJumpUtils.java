/*
 * Thin wrappers over BBMarketSDKManager that send the user to an app store page, plus checks for
 * whether either of two fixed store packages is installed. openOrJumpToApp opens an installed app
 * through ApkUtil; otherwise it hands the package name to the market SDK as the id.
 */
package com.jalnoren.utils;

import android.text.TextUtils;

import com.ralbetec.jalnoren.bbmarket.BBMarketSDKManager;
import com.ralbetec.jalnoren.bbmarket.bean.JumpMarketData;

/**
 * 跳转应用市场的方法
 */
public class MarketJumpUtils {

    public static void jumpToMarket(String id) {
        BBMarketSDKManager.get().jumpMarket(id);
    }

    public static void jumpToMarketWithData(String marketTag, String packageName) {
        JumpMarketData jumpMarketData = new JumpMarketData(marketTag, packageName);
        BBMarketSDKManager.get().jumpMarket(jumpMarketData);
    }

    public static void jumpToMarketById(String id) {
        BBMarketSDKManager.get().jumpMarket(id);
    }

    public static void openOrJumpToApp(String appPackage) {
        // A null or empty package name does nothing.
        if (TextUtils.isEmpty(appPackage)) {
            return;
        }
        if (ApkUtil.isInstalled(appPackage)) {
            //应用已安装就直接打开
            ApkUtil.launchApp(appPackage, false);
        } else {
            //应用未安装就跳转商店下载
            BBMarketSDKManager.get().jumpMarket(appPackage);
        }
    }

    /**
     * Because this is constant true, getInstallButtonText in PushActionUtils never reaches its
     * "下载" text.
     */
    public static boolean isMarketSupported() {
        return true;
    }

    public static String getMarketTag2() {
        return BBMarketSDKManager.get().getMarketTag("");
    }

    public static boolean isXiaomiMarketInstalled() {
        return ApkUtil.isInstalled("com.xiaomi.market");
    }

    public static boolean isSamsungStoreInstalled() {
        return ApkUtil.isInstalled("com.sec.android.app.samsungapps");
    }

}
