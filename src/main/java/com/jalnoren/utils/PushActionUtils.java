/*
 * Interprets push and ad action codes: constants name each action, the is...Action predicates test
 * a code against one of them, and the label methods turn codes into Chinese display text.
 * dispatchAction routes only the open-web and video-link codes, to the plugin web launcher and to
 * the parent-center entry respectively. The class also derives an install button text from package
 * state, checks a time window in seconds and picks an ad switch value from the channel
 * configuration.
 */
package com.jalnoren.utils;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.channel.ChannelConfig;
import com.jalnoren.plugins.facade.EntryFacade;
import com.jalnoren.plugins.facade.PluginWebLauncher;

/**
 * 消息推送处理工具
 */
public class PushActionUtils {

    /**
     * Action codes arrive as strings, so every predicate compares by string equality, and a null
     * code matches none of them.
     */
    public static final String ACTION_NONE = "0";
    public static final String ACTION_DIRECT_DOWNLOAD = "1";
    public static final String ACTION_OPEN_WEB = "2";
    public static final String ACTION_VIDEO_LINK = "3";
    public static final String ACTION_MEMBER_PAGE = "6";
    public static final String ACTION_LOCAL_LOGIN_PAY = "7";
    public static final String ACTION_MINI_PROGRAM = "8";
    public static final String ACTION_AD = "ad";
    public static final String ACTION_SELF_AD = "selfad";
    public static final String ACTION_DEFAULT_DOWNLOAD = "default";

    public static boolean isNoneAction(String action) {
        return ACTION_NONE.equals(action);
    }

    public static boolean isDirectDownloadAction(String action) {
        return TextUtils.equals(ACTION_DIRECT_DOWNLOAD, action);
    }

    public static boolean isOpenWebAction(String action) {
        return ACTION_OPEN_WEB.equals(action);
    }

    public static boolean isVideoLinkAction(String action) {
        return ACTION_VIDEO_LINK.equals(action);
    }

    public static boolean isMemberPageAction(String action) {
        return ACTION_MEMBER_PAGE.equals(action);
    }

    /**
     * Tests the same code "2" as isOpenWebAction.
     */
    public static boolean isWebPageAction(String action) {
        return ACTION_OPEN_WEB.equals(action);
    }

    public static boolean isMiniProgramAction(String action) {
        return ACTION_MINI_PROGRAM.equals(action);
    }

    public static boolean isAdAction(String action) {
        return ACTION_AD.equals(action);
    }

    public static boolean isSelfAdAction(String action) {
        return ACTION_SELF_AD.equals(action);
    }

    /**
     * "4" has no constant but is also treated as a default download.
     */
    public static boolean isDefaultDownloadAction(String action) {
        return TextUtils.equals(ACTION_DEFAULT_DOWNLOAD, action) || "4".equals(action);
    }

    /**
     * 安装按钮状态
     */
    public static String getInstallButtonText(String packageName) {
        // Order matters: installed wins over downloaded, and only a package in neither state falls
        // back to the market text, which is "跳转渠道" because isMarketSupported returns true.
        if (ApkUtil.isInstalled(packageName)) {
            return "打开";
        } else return ApkUtil.isDownloaded(packageName) ? "安装" :
                MarketJumpUtils.isMarketSupported() ? "跳转渠道" : "下载";
    }

    /**
     * 判断当前时间（秒）是否在起止时间之间
     */
    public static boolean isWithinTimeWindow(String start, String end) {
        // Both bounds are epoch seconds and both are exclusive: with start "100" and end "200",
        // now 150 is inside but now 200 is not. A null or non-numeric bound throws
        // NumberFormatException, and the method returns false.
        try {
            long nowSeconds = System.currentTimeMillis() / 1000;
            return Long.parseLong(start) < nowSeconds && nowSeconds < Long.parseLong(end);
        } catch (NumberFormatException numberFormatException) {
            numberFormatException.printStackTrace();
        }
        return false;
    }

    /**
     * Codes other than "2" and "3" are ignored, and isPush is passed on only for web pages.
     */
    public static void dispatchAction(String actionType, String url, boolean isPush) {
        if (ACTION_OPEN_WEB.equals(actionType)) {
            openWebPageAction(url, isPush);
        } else if (ACTION_VIDEO_LINK.equals(actionType)) {
            showParentCenterEntry();
        }
    }

    public static void openWebPageAction(String url, boolean isPush) {
        // Only the url and isPush vary; every other argument is fixed.
        PluginWebLauncher.launch("", url, "", "", "0", isPush, false, false, 0);
    }

    public static void showParentCenterEntry() {
        EntryFacade.start(App.get().getActivity());
    }

    public static String getAdSwitchState() {
      // Returns "0" for any of the four channel kinds and "1" for every other channel.
      return (ChannelConfig.isPublicChannel() || ChannelConfig.isExtendsChannel() ||
          ChannelConfig.isReturnChannel() || ChannelConfig.isFinalChannel()) ? "0" : "1";
    }

    /**
     * Maps ad position codes to display names; a code without a case, such as "12", gives "".
     */
    public static String getActionDisplayName(String action) {
        String description = "";
        switch (action) {
            case "1":
                description = "开屏";
                break;
            case "2":
                description = "退屏";
                break;
            case "3":
                description = "家长中心插屏";
                break;
            case "4":
                description = "左下角";
                break;
            case "5":
                description = "游戏内互推";
                break;
            case "6":
                description = "通知栏推送";
                break;
            case "7":
                description = "巴士车盒子";
                break;
            case "8":
                description = "博士帽";
                break;
            case "9":
                description = "解锁";
                break;
            case "10":
                description = "休息界面";
                break;
            case "11":
                description = "欢迎界面定制广告开关";
                break;
            case "14":
                description = "福利时间";
                break;
            case "17":
                description = "banner";
                break;
            case "19":
                description = "开屏9图标";
                break;
            case "22":
                description = "MV左侧";
                break;
            case "24":
                description = "家长中心活动入口";
                break;
            default:
                break;
        }
        return description;
    }

    /**
     * Unlike getActionDisplayName, an unknown code is returned unchanged, so "ad", "selfad" and
     * "default" come back as themselves.
     */
    public static String getActionLabel(String action) {
        String compatActionString = action;
        // The constants are compile-time strings, which lets them serve as case labels.
        switch (action) {
            case ACTION_NONE:
                compatActionString = "不操作";
                break;
            case ACTION_DIRECT_DOWNLOAD:
                compatActionString = "直接下载";
                break;
            case ACTION_OPEN_WEB:
                compatActionString = "打开网页";
                break;
            case ACTION_VIDEO_LINK:
                compatActionString = "视频链接";
                break;
            case ACTION_MEMBER_PAGE:
                compatActionString = "跳转会员页面";
                break;
            case ACTION_LOCAL_LOGIN_PAY:
                compatActionString = "打开网页_调用本地登录支付";
                break;
            case ACTION_MINI_PROGRAM:
                compatActionString = "打开小程序";
                break;
            default:
                break;
        }
        return compatActionString;
    }
}
