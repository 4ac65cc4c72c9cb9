/*
 * Registers the handlers of the "apk" route module, covering checks on installed apps and app
 * stores, opening an app or its store page, installing, uninstalling, launching, downloading and
 * joining a QQ group. Most handlers require a non-empty appKey and otherwise return a parameter
 * error with an empty message; they then call PlatformSystem, MarketJumpUtils, ApkUtil, AgeUtils
 * or FileDownloader. Action handlers report success once the delegate returns, with no outcome
 * attached. joinQQGroup is the exception: it maps its delegate's boolean to success or failure.
 * Four route names are kept only so that they answer with a failed response.
 */
package com.jalnoren.route.routetable;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.plugins.facade.FileDownloader;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.AgeUtils;
import com.jalnoren.utils.MarketJumpUtils;
import com.jalnoren.utils.NetworkUtils;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.base.route.BBRouteFunction;
import com.ralbetec.jalnoren.base.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;

import java.util.List;

public class ApkRoutes {
    /**
     * Every action here is filed under "apk". A name such as "getApkDlProgress" can therefore also
     * exist under the "file" module without clashing.
     */
    private static void registerAction(String actionName, BBRouteFunction action) {
        BBRoute.addAction("apk", actionName, action);
    }

    public static void registerActions() {
        // The string is the route name and the method is its handler. "install" goes to
        // installApkFile, which needs a file path, while "installApk" goes to installApk, which
        // needs only an appKey.
        registerAction("isAppInstalled", ApkRoutes::isAppInstalled);
        registerAction("existsApk", ApkRoutes::existsApkUnsupported);
        registerAction("isWXInstalled", ApkRoutes::isWXInstalled);
        registerAction("isQQInstalled", ApkRoutes::isQQInstalled);
        registerAction("checkSamsungMarket", ApkRoutes::checkSamsungMarket);
        registerAction("checkXiaoMiMarket", ApkRoutes::checkXiaoMiMarket);
        registerAction("checkDownloadMarket", ApkRoutes::checkDownloadMarket);
        registerAction("getApkVersionCode", ApkRoutes::getApkVersionCode);
        // openOtherMarket, openLink, openMarketOrTip and openApp all end in the same
        // MarketJumpUtils.openOrJumpToApp call after the same appKey check.
        registerAction("openOtherMarket", ApkRoutes::openOtherMarket);
        registerAction("openLink", ApkRoutes::openLink);
        registerAction("openMarketOrTip", ApkRoutes::openMarketOrTip);
        registerAction("downloadApk", ApkRoutes::downloadApkUnsupported);
        registerAction("downloadFromServer", ApkRoutes::downloadFromServer);
        registerAction("getApkDlProgress", ApkRoutes::getApkDlProgressUnsupported);
        registerAction("installApkWithInfo", ApkRoutes::installApkWithInfoUnsupported);
        registerAction("install", ApkRoutes::installApkFile);
        registerAction("installApk", ApkRoutes::installApk);
        registerAction("launchApp", ApkRoutes::launchApp);
        registerAction("uninstallApp", ApkRoutes::uninstallApp);
        registerAction("openApp", ApkRoutes::openApp);
        registerAction("joinQQGroup", ApkRoutes::joinQQGroup);
    }

    /**
     * 打开QQ群
     * 参数：
     * - groupKey (String): QQ群Key
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse joinQQGroup(BBRouteRequest request) {
        String key = request.getStringParam("groupKey", "");
        // An empty groupKey is rejected before AgeUtils is called.
        if (TextUtils.isEmpty(key)) {
            return BBRoute.getRequestParamError("");
        }
        // The boolean from openQqQrCode decides the response. true gives success, and false gives
        // a failed response with an empty message.
        if (AgeUtils.openQqQrCode(key)) {
            return BBRoute.getRequestSuccess();
        }
        return BBRoute.getRequestFailed("");
    }

    /**
     * 是否安装了 APK 应用
     * 参数：
     * - appKeys (List<String>): appKeys
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse isAppInstalled(BBRouteRequest request) {
        // The anonymous TypeToken subclass captures the generic type List<String>. Gson needs this
        // to deserialize the list elements as strings.
        List<String> appKeys = request.getListParam("appKeys",
                new TypeToken<List<String>>() {
                }.getType());
        // Both a missing list and an empty list count as a parameter error, so ApkUtil never
        // receives zero keys.
        if (appKeys == null || appKeys.size() == 0) {
            return BBRoute.getRequestParamError("");
        }
        // The value from ApkUtil.isInstalleds is returned as the payload in whatever shape that
        // method produces.
        return BBRoute.getRequestSuccess(ApkUtil.isInstalleds(appKeys));
    }

    /**
     * 打开链接
     * 参数：
     * - appKey (String): appKey
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse openLink(BBRouteRequest request) {
        String appKey = request.getStringParam("appKey", "");
        if (TextUtils.isEmpty(appKey)) {
            return BBRoute.getRequestParamError("");
        }
        // Behaves the same as openOtherMarket, openMarketOrTip and openApp.
        MarketJumpUtils.openOrJumpToApp(appKey);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 是否安装了微信
     *
     * @param request 参数
     */
    public static BBRouteResponse isWXInstalled(BBRouteRequest request) {
        return BBRoute.getRequestSuccess(PlatformSystem.isWXInstalled());
    }

    /**
     * 是否安装了QQ
     *
     * @param request 参数
     */
    public static BBRouteResponse isQQInstalled(BBRouteRequest request) {
        return BBRoute.getRequestSuccess(PlatformSystem.isQQInstalled());
    }

    /**
     * 检查三星应用商店
     *
     * @param request 参数
     */
    public static BBRouteResponse checkSamsungMarket(BBRouteRequest request) {
        return BBRoute.getRequestSuccess(PlatformSystem.checkSamsungMarket());
    }

    /**
     * 检查小米应用商店
     *
     * @param request 参数
     */
    public static BBRouteResponse checkXiaoMiMarket(BBRouteRequest request) {
        return BBRoute.getRequestSuccess(PlatformSystem.checkXiaoMiMarket());
    }

    /**
     * 是否有可下载的应用商店
     *
     * @param request 参数
     */
    public static BBRouteResponse checkDownloadMarket(BBRouteRequest request) {
        // Appending "" turns getPlatform() into a string whatever its type, so the comparison with
        // "3" works either way. For platform 3, an available network alone is enough for true. For
        // example, with no store found and the network up, platform 3 yields true while platform 1
        // yields false.
        if (TextUtils.equals("3", request.getPlatform() + "")) {
            return BBRoute.getRequestSuccess(PlatformSystem.checkDownloadMarket() || NetworkUtils.isNetworkAvailable());
        }
        return BBRoute.getRequestSuccess(PlatformSystem.checkDownloadMarket());
    }

    /**
     * 获得APK应用或游戏的版本号
     * 参数：
     * - appKey (String): appKey
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse getApkVersionCode(BBRouteRequest request) {
        String appKey = request.getStringParam("appKey", "");
        if (TextUtils.isEmpty(appKey)) {
            return BBRoute.getRequestParamError("");
        }
        // The version code from PlatformSystem is passed back as the payload.
        return BBRoute.getRequestSuccess(PlatformSystem.getApkVersionCode(appKey));
    }

    /**
     * 打开其他应用商店
     * 参数：
     * - appKey (String): appKey
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse openOtherMarket(BBRouteRequest request) {
        String appKey = request.getStringParam("appKey", "");
        if (TextUtils.isEmpty(appKey)) {
            return BBRoute.getRequestParamError("");
        }
        MarketJumpUtils.openOrJumpToApp(appKey);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 启动指定应用
     * 参数：
     * - appKey (String): appKey
     * - isCleanup (Boolean): 是否清理，默认为 false
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse launchApp(BBRouteRequest request) {
        String appKey = request.getStringParam("appKey", "");
        if (TextUtils.isEmpty(appKey)) {
            return BBRoute.getRequestParamError("");
        }
        // isCleanup is read only after appKey passes the check, and it defaults to false.
        boolean isCleanup = request.getBooleanParam("isCleanup", false);
        PlatformSystem.launchApp(appKey, isCleanup);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 打开应用商店
     * 参数：
     * - appKey (String): appKey
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse openMarketOrTip(BBRouteRequest request) {
        String appKey = request.getStringParam("appKey", "");
        if (TextUtils.isEmpty(appKey)) {
            return BBRoute.getRequestParamError("");
        }
        // Despite the comment about a store tip, this handler performs the same jump as openApp.
        MarketJumpUtils.openOrJumpToApp(appKey);
        return BBRoute.getRequestSuccess();
    }


    /**
     * 安装指定应用
     * 参数：
     * - appKey (String): appKey
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse installApk(BBRouteRequest request) {
        String appKey = request.getStringParam("appKey", "");
        if (TextUtils.isEmpty(appKey)) {
            return BBRoute.getRequestParamError("");
        }
        // Installs by appKey alone; the "install" route is the one that takes a file path.
        PlatformSystem.installApk(appKey);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 卸载指定应用
     * 参数：
     * - appKey (String): appKey
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse uninstallApp(BBRouteRequest request) {
        String appKey = request.getStringParam("appKey", "");
        if (TextUtils.isEmpty(appKey)) {
            return BBRoute.getRequestParamError("");
        }
        PlatformSystem.uninstallApp(appKey);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 打开指定应用
     * 参数：
     * - appKey (String): appKey
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse openApp(BBRouteRequest request) {
        String appKey = request.getStringParam("appKey", "");
        if (TextUtils.isEmpty(appKey)) {
            return BBRoute.getRequestParamError("");
        }
        MarketJumpUtils.openOrJumpToApp(appKey);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 安装指定应用，filePath、appKey缺一不可
     * 参数：
     * - filePath (String): 文件路径
     * - appKey (String): appKey
     * - type (String): 安装类型
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse installApkFile(BBRouteRequest request) {
        String filePath = request.getStringParam("filePath", "");
        String appKey = request.getStringParam("appKey", "");
        // Both filePath and appKey must be non-empty. If either is missing, nothing is installed.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(appKey)) {
            return BBRoute.getRequestParamError("");
        }
        // type is optional and is passed as "" when absent.
        String type = request.getStringParam("type", "");
        PlatformSystem.install(filePath, appKey, type);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 下载文件
     * 参数：
     * - url (String): 文件下载地址
     * - savePath (String): 保存路径
     * - suffixName (String): 后缀名
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse downloadFromServer(BBRouteRequest request) {
        String savePath = request.getStringParam("savePath", "");
        String fileUrl = request.getStringParam("url", "");
        String suffixName = request.getStringParam("suffixName", "");
        // All three fields are required. Their order in this check does not matter, because any
        // empty one fails.
        if (TextUtils.isEmpty(suffixName) || TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(savePath)) {
            return BBRoute.getRequestParamError("");
        }
        // The fourth argument is passed as null. Success is returned as soon as the call returns,
        // with no download result.
        FileDownloader.download(fileUrl, savePath, suffixName, null);
        return BBRoute.getRequestSuccess();
    }


    /**
     * Exists apk unsupported
     */
    public static BBRouteResponse existsApkUnsupported(BBRouteRequest request) {
        // Kept as a route so that callers get an explicit failed response instead of an unknown
        // action.
        return BBRoute.getRequestFailed("功能移除");
    }

    /**
     * Get apk dl progress unsupported
     */
    public static BBRouteResponse getApkDlProgressUnsupported(BBRouteRequest request) {
        // Always fails. A working progress query is registered under the "file" module with the
        // same action name.
        return BBRoute.getRequestFailed("功能移除");
    }

    /**
     * Install apk with info unsupported
     */
    public static BBRouteResponse installApkWithInfoUnsupported(BBRouteRequest request) {
        // Always fails, whatever parameters are sent.
        return BBRoute.getRequestFailed("功能移除");
    }


    /**
     * Download apk unsupported
     */
    public static BBRouteResponse downloadApkUnsupported(BBRouteRequest request) {
        // Always fails, with a message stating that the apk download needs six elements.
        return BBRoute.getRequestFailed("功能移除，需配合6要素才能下载apk");
    }

}
