/*
 * Registers the "util" route group: a long list of action names, each bound to a static handler. A
 * handler reads request parameters with defaults, checks the required ones and forwards the work
 * to platform, plugin, manager or utility classes. Most handlers return a param-error response
 * when a required string is empty or a required number is zero; otherwise they return success once
 * the work is handed off, or return the computed value. Some work is deferred: analytics runs on
 * ThreadManager, browser opening is posted to the UI thread, and a page behind parent verification
 * opens only from the verification success listener.
 */
package com.jalnoren.route.routetable;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jalnoren.activity.BaseUnifyWebViewActivity;
import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.interfaces.ImageCropCallback;
import com.jalnoren.managers.AppStateManager;
import com.jalnoren.managers.ImageProcessor;
import com.jalnoren.managers.ParentCheckManager;
import com.jalnoren.managers.SharePlatformManager;
import com.jalnoren.managers.verify.VerifyHelper;
import com.jalnoren.plugins.facade.ImageCropPlugin;
import com.jalnoren.plugins.facade.PhotoPlugin;
import com.jalnoren.plugins.facade.VibratorPlugin;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.FileUtils2;
import com.jalnoren.utils.ImageUtil;
import com.jalnoren.utils.NetworkUtils;
import com.jalnoren.utils.NotchUtil;
import com.jalnoren.utils.ThreadUtil;
import com.jalnoren.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralbetec.jalnoren.analysis.proxy.AnalyticsAgent;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.base.route.BBRouteFunction;
import com.ralbetec.jalnoren.base.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;
import com.ralbetec.jalnoren.baseservice.net.BBNetWorkHelper;
import com.ralbetec.jalnoren.utils.RxBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description：工具功能路由
 */
public class UtilRouteTable {

    /**
     * These four strings are what the getDomainState action returns in place of the environment
     * names reported by BBNetWorkHelper. Changing a value changes the response callers receive.
     */
    private static final String DEV_TYPE = "1"; // 配置链接开发环境
    private static final String DEBUG_TYPE = "2"; // 配置链接测试环境
    private static final String PRE_TYPE = "3"; // 配置链接预发布环境
    private static final String RELEASE_TYPE = "4"; // 配置链接正式环境

    /**
     * 监听App各种工具类功能
     */
    public static void registerActions() {
        // Each first argument is the action string callers send, and some differ from the handler
        // name. For example, "takePickture" maps to handleTakePicture and "getSDAvailableSizeByte"
        // maps to handleGetSDAvailableSize. Renaming a string changes the action name that
        // requests must use.
        addUtilAction("getNetworkType", UtilRouteTable::handleGetNetworkType);
        addUtilAction("joinQQGroup", UtilRouteTable::handleJoinQQGroup);
        addUtilAction("isCompletePng", UtilRouteTable::handleIsCompletePng);
        addUtilAction("saveImageToAlbum", UtilRouteTable::handleSaveImageToAlbum);
        addUtilAction("openAlbum", UtilRouteTable::handleOpenAlbum);
        addUtilAction("isCurrentHaveSDCardPermission", UtilRouteTable::handleIsCurrentHaveSDCardPermission);
        addUtilAction("addGameLog", UtilRouteTable::handleAddGameLog);
        addUtilAction("giveMePraise", UtilRouteTable::handleGiveMePraise);
        addUtilAction("shareOne", UtilRouteTable::handleShareOne);
        addUtilAction("playBoxMovie", UtilRouteTable::handlePlayBoxMovie);
        addUtilAction("showToast", UtilRouteTable::handleShowToast);
        addUtilAction("openBrowser", UtilRouteTable::handleOpenBrowser);
        addUtilAction("imageScaleByPercentage", UtilRouteTable::handleImageScaleByPercentage);
        addUtilAction("imageScaleBySize", UtilRouteTable::handleImageScaleBySize);
        addUtilAction("getSDAvailableSizeByte", UtilRouteTable::handleGetSDAvailableSize);
        addUtilAction("getAvailMemory", UtilRouteTable::handleGetAvailMemory);
        addUtilAction("getTotalMemory", UtilRouteTable::handleGetTotalMemory);
        addUtilAction("getSystemVersion", UtilRouteTable::handleGetSystemVersion);
        addUtilAction("getNotchSize", UtilRouteTable::handleGetNotchSize);
        addUtilAction("hasNotch", UtilRouteTable::handleHasNotch);
        addUtilAction("openMiniProgram", UtilRouteTable::handleOpenMiniProgram);
        addUtilAction("hasCameraPermission", UtilRouteTable::handleHasCameraPermission);
        addUtilAction("requestCameraPermission", UtilRouteTable::handleRequestCameraPermission);
        addUtilAction("takePickture", UtilRouteTable::handleTakePicture);
        addUtilAction("imageCrop", UtilRouteTable::handleImageCrop);
        addUtilAction("imagePickAndCrop", UtilRouteTable::handleImagePickAndCrop);
        addUtilAction("requestExternalStoragePermission", UtilRouteTable::handleRequestExternalStoragePermission);
        addUtilAction("supportBundle", UtilRouteTable::handleSupportBundle);
        addUtilAction("needLimitMemoryUsage", UtilRouteTable::handleNeedLimitMemoryUsage);
        addUtilAction("closeWebClick", UtilRouteTable::handleCloseWebClick);
        addUtilAction("share", UtilRouteTable::handleShare);
        addUtilAction("getDomainState", UtilRouteTable::handleGetDomainState);
        addUtilAction("setCrashTag", UtilRouteTable::handleSetCrashTag);
        addUtilAction("setGameState", UtilRouteTable::handleSetGameState);
        addUtilAction("openWebView", UtilRouteTable::handleOpenWebView);
        addUtilAction("hasSimCard", UtilRouteTable::handleHasSimCard);

        addUtilAction("vibrate", UtilRouteTable::handleVibrate);
        addUtilAction("vibrateLong", UtilRouteTable::handleVibrateLong);
        addUtilAction("vibrateCancel", UtilRouteTable::handleVibrateCancel);

        // 请家长验证
        addUtilAction("parentCheck", UtilRouteTable::handleParentCheck);
    }

    private static void addUtilAction(String action, BBRouteFunction routeImpl) {
        // Every action in this table is registered in the "util" group through BBRoute.addAction.
        BBRoute.addAction("util", action, routeImpl);
    }

    /**
     * 网络类型
     */
    public static BBRouteResponse handleGetNetworkType(BBRouteRequest request) {
        return BBRoute.getJsonResult(NetworkUtils.getNetworkType());
    }

    /**
     * 加入QQ群
     */
    public static BBRouteResponse handleJoinQQGroup(BBRouteRequest request) {
        PlatformSystem.joinQQGroup();
        return BBRoute.getRequestSuccess();
    }

    /**
     * png文件是否完整
     */
    public static BBRouteResponse handleIsCompletePng(BBRouteRequest request) {
        String filePath = request.getStringParam("filePath", "");
        // An absent or empty filePath returns a param error before PlatformSystem is reached.
        if (TextUtils.isEmpty(filePath)) {
            return BBRoute.getRequestParamError("");
        }
        return BBRoute.getRequestSuccess(PlatformSystem.isCompletePng(filePath));
    }

    /**
     * 保存图片到相册
     */
    public static BBRouteResponse handleSaveImageToAlbum(BBRouteRequest request) {
        String filePath = request.getStringParam("filePath", "");
        String url = request.getStringParam("url", "");
        // filePath takes precedence over url. When both are set, only the file goes to
        // SharePlatformManager; when neither is set, the request fails with a param error.
        if (!TextUtils.isEmpty(filePath)) {
            // Concatenating with an empty string converts the request's platform value to its
            // string form, whatever type getPlatform returns.
            SharePlatformManager.getInstance().shareImageFile(filePath, "" + request.getPlatform());
        } else {
            if (!TextUtils.isEmpty(url)) {
                SharePlatformManager.getInstance().shareUrl(url, "" + request.getPlatform());
            } else {
                return BBRoute.getRequestParamError( "");
            }
        }
        return BBRoute.getRequestSuccess();
    }

    /**
     * 调用系统相册
     */
    public static BBRouteResponse handleOpenAlbum(BBRouteRequest request) {
        boolean isScale = request.getBooleanParam("isScale", false);
        // targetLength defaults to 1024 when absent. The route returns success as soon as
        // PhotoPlugin.openAlbum returns, with null as the third argument.
        int targetLength = request.getIntParam("targetLength", 1024);
        PhotoPlugin.openAlbum(isScale, targetLength, null);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 当前是否有SD卡权限
     */
    public static BBRouteResponse handleIsCurrentHaveSDCardPermission(BBRouteRequest request) {
        return BBRoute.getRequestSuccess(PlatformSystem.isCurrentHaveSDCardPermission());
    }

    /**
     * 添加游戏记录
     */
    public static BBRouteResponse handleAddGameLog(BBRouteRequest request) {
        String msg = request.getStringParam("msg", "");
        if (TextUtils.isEmpty(msg)) {
            return BBRoute.getRequestParamError("");
        }
        // The second argument is fixed at "0", and type defaults to 0 when the request omits it.
        PlatformSystem.addGameLog(msg, "0", request.getIntParam("type", 0));
        return BBRoute.getRequestSuccess();
    }

    /**
     * 给我好评
     */
    public static BBRouteResponse handleGiveMePraise(BBRouteRequest request) {
        String appKey = request.getStringParam("appKey", "");
        if (TextUtils.isEmpty(appKey)) {
            return BBRoute.getRequestParamError("");
        }
        PlatformSystem.giveMePraise(appKey);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 分享内容
     */
    @Deprecated
    public static BBRouteResponse handleShareOne(BBRouteRequest request) {
        int platform = request.getIntParam("platform", 0);
        String title = request.getStringParam("title", "");
        String text = request.getStringParam("text", "");
        String imagePath = request.getStringParam("imagePath", "");
        String url = request.getStringParam("url", "");
        // All five fields are required: a platform of 0, which is also the default, or any empty
        // string returns a param error. The last two shareOne arguments are always 0.
        if (platform == 0 || TextUtils.isEmpty(title) || TextUtils.isEmpty(text) || TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(url)) {
            return BBRoute.getRequestParamError("");
        }
        PlatformSystem.shareOne(platform, title, text, imagePath, url, 0, 0);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 播放电影
     */
    public static BBRouteResponse handlePlayBoxMovie(BBRouteRequest request) {
        String filePath = request.getStringParam("filePath", "");
        if (TextUtils.isEmpty(filePath)) {
            return BBRoute.getRequestParamError("");
        }
        PlatformSystem.playBoxMovie(filePath);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 显示Toast
     */
    public static BBRouteResponse handleShowToast(BBRouteRequest request) {
        String toastStr = request.getStringParam("toastStr", "");
        boolean isLongToast = request.getBooleanParam("isLongToast", false);
        boolean isForce = request.getBooleanParam("isForce", false);
        if (TextUtils.isEmpty(toastStr)) {
            return BBRoute.getRequestParamError("");
        }
        // isForce takes priority over isLongToast, so a forced toast always uses showForceToast
        // and the length flag matters only when isForce is false. For example, isLongToast=true
        // and isForce=false leads to showLongToast.
        if (isLongToast) {
            if (isForce) {
                ToastUtils.showForceToast(toastStr);
            } else {
                ToastUtils.showLongToast(toastStr);
            }
        } else {
            if (isForce) {
                ToastUtils.showForceToast(toastStr);
            } else {
                ToastUtils.showShortToast(toastStr);
            }
        }
        return BBRoute.getRequestSuccess();
    }

    /**
     * 打开浏览器
     */
    public static BBRouteResponse handleOpenBrowser(BBRouteRequest request) {
        String url = request.getStringParam("url", "");
        if (TextUtils.isEmpty(url)) {
            return BBRoute.getRequestParamError("");
        }
        PlatformSystem.openBrowser(url);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 图片按照百分比缩放
     */
    public static BBRouteResponse handleImageScaleByPercentage(BBRouteRequest request) {
        String pathIn = request.getStringParam("pathIn", "");
        String pathOut = request.getStringParam("pathOut", "");
        double scale = request.getDoubleParam("scale", 0);
        // A scale of 0, which is also the default, is treated as missing. The double is narrowed
        // to float for ImageUtil.
        if (TextUtils.isEmpty(pathIn) || TextUtils.isEmpty(pathOut) || scale == 0) {
            return BBRoute.getRequestParamError("");
        }
        try {
            // Scaling uses the current activity from App. An IOException becomes a failed response
            // instead of propagating to the router.
            ImageUtil.scaleImageByPercentage(App.getInstance().getCurrentActivity(), pathIn, pathOut, (float) scale);
            return BBRoute.getRequestSuccess();
        } catch (IOException e) {
            e.printStackTrace();
            return BBRoute.getRequestFailed("");
        }
    }

    /**
     * 图片按照大小缩放
     */
    public static BBRouteResponse handleImageScaleBySize(BBRouteRequest request) {
        String pathIn = request.getStringParam("pathIn", "");
        String pathOut = request.getStringParam("pathOut", "");
        double width = request.getDoubleParam("width", 0);
        double height = request.getDoubleParam("height", 0);
        String callbackName = request.getStringParam("callbackName", "");
        // width and height default to 0, and a zero value counts as missing, just as scale does
        // above.
        if (TextUtils.isEmpty(pathIn) || TextUtils.isEmpty(pathOut) || width == 0 || height == 0) {
            return BBRoute.getRequestParamError("");
        }
        try {
            // With a callbackName, scaling goes through ImageProcessor, which receives the name
            // and the double sizes. Without one, ImageUtil scales directly with the sizes
            // truncated to int, so 99.9 becomes 99. Success is returned once either call returns,
            // and any exception becomes a failed response.
            if (!TextUtils.isEmpty(callbackName)) {
                ImageProcessor.getInstance().scaleImage(pathIn, pathOut, width, height, callbackName);
            } else {
                ImageUtil.scaleImageBySize(App.getInstance().getCurrentActivity(), pathIn, pathOut, (int) width,
                        (int) height);
            }
            return BBRoute.getRequestSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            return BBRoute.getRequestFailed("");
        }
    }

    /**
     * 查询手机SD卡可用空间大小
     */
    public static BBRouteResponse handleGetSDAvailableSize(BBRouteRequest request) {
        // Only the argument passed to FileUtils2.getSDAvailableSize depends on isInternationalApp;
        // the result is returned unchanged.
        if (ApkUtil.isInternationalApp()) {
            return BBRoute.getRequestSuccess(FileUtils2.getSDAvailableSize(200000000));
        } else {
            return BBRoute.getRequestSuccess(FileUtils2.getSDAvailableSize(300000000));
        }
    }

    /**
     * 可用内存大小
     */
    public static BBRouteResponse handleGetAvailMemory(BBRouteRequest request) {
        // If the activity service is unavailable, the response reports 0 instead of failing.
        // Otherwise it reports MemoryInfo.availMem, which Android gives in bytes.
        ActivityManager am = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am == null) {
            return BBRoute.getRequestSuccess(0);
        }
        am.getMemoryInfo(info);
        return BBRoute.getRequestSuccess(info.availMem);
    }

    /**
     * 可用总内存大小
     */
    public static BBRouteResponse handleGetTotalMemory(BBRouteRequest request) {
        // Same fallback to 0 as the available-memory handler, but this one returns
        // MemoryInfo.totalMem, also in bytes.
        final ActivityManager am = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am == null) {
            return BBRoute.getRequestSuccess(0);
        }
        am.getMemoryInfo(info);
        return BBRoute.getRequestSuccess(info.totalMem);
    }

    /**
     * 获取刘海屏高度
     */
    public static BBRouteResponse handleGetNotchSize(BBRouteRequest request) {
        // The application instance is passed as the context, so this handler does not depend on a
        // current activity.
        return BBRoute.getRequestSuccess(NotchUtil.getNotchSize(App.getInstance()));
    }

    /**
     * 是否含有刘海屏
     */
    public static BBRouteResponse handleHasNotch(BBRouteRequest request) {
        return BBRoute.getRequestSuccess(NotchUtil.hasNotch(App.getInstance()));
    }

    /**
     * 获取Android版本
     */
    public static BBRouteResponse handleGetSystemVersion(BBRouteRequest request) {
        // Returns the user-visible Android release string, such as "13", as a JSON result rather
        // than a plain success value.
        return BBRoute.getJsonResult(Build.VERSION.RELEASE);
    }

    /**
     * 打开小程序
     */
    public static BBRouteResponse handleOpenMiniProgram(BBRouteRequest request) {
        // 海外没有微信相关功能
        return BBRoute.getRequestFailed("海外没有微信相关功能");
    }

    /**
     * 是否有调用相机权限
     */
    public static BBRouteResponse handleHasCameraPermission(BBRouteRequest request) {
        return BBRoute.getRequestSuccess();
    }

    /**
     * 申请调用相机权限
     */
    public static BBRouteResponse handleRequestCameraPermission(BBRouteRequest request) {
        return BBRoute.getRequestSuccess();
    }

    /**
     * 打开相机拍照
     */
    public static BBRouteResponse handleTakePicture(BBRouteRequest request) {
        return BBRoute.getRequestSuccess();
    }

    /**
     * 裁剪图片
     */
    public static BBRouteResponse handleImageCrop(BBRouteRequest request) {
        // cropPath defaults to an empty string. The output size defaults to 300 by 300 when
        // absent, and the route returns success once cropImage returns.
        String cropPath = request.getStringParam("cropPath", "");
        int outputX = request.getIntParam("outputX", 300);
        int outputY = request.getIntParam("outputY", 300);
        ImageCropPlugin.INSTANCE.cropImage(cropPath, outputX, outputY);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 调用系统图库选择图片并裁剪
     */
    public static BBRouteResponse handleImagePickAndCrop(BBRouteRequest request) {
        int outputX = request.getIntParam("outputX", 300);
        int outputY = request.getIntParam("outputY", 300);
        // Picking and cropping happen after this route has already returned success. When a
        // picture is picked, onSuccess passes its path to the same ImageCropPlugin.cropImage that
        // imageCrop uses, with the output sizes captured here.
        PhotoPlugin.pickAndCrop(new ImageCropCallback() {
            @Override
            public void onSuccess(String path) {
                ImageCropPlugin.INSTANCE.cropImage(path, outputX, outputY);
            }

            @Override
            public void onFail() {

            }
        });
        return BBRoute.getRequestSuccess();
    }

    /**
     * 请求申请公共文件（照片）权限
     */
    public static BBRouteResponse handleRequestExternalStoragePermission(BBRouteRequest request) {
        PhotoPlugin.requestExternalStoragePermission();
        return BBRoute.getRequestSuccess();
    }

    /**
     * 是否支持Bundle
     */
    public static BBRouteResponse handleSupportBundle(BBRouteRequest request) {
        // Reads the "SUPPORT_BUNDLE" flag from the app preferences, which is false if it was never
        // written.
        boolean isSupport = App.getInstance().getPreferences().getBoolean("SUPPORT_BUNDLE", false);
        return BBRoute.getRequestSuccess(isSupport);
    }


    /**
     * 是否限制内存使用
     */
    public static BBRouteResponse handleNeedLimitMemoryUsage(BBRouteRequest request) {
        return BBRoute.getRequestSuccess(ThreadUtil.isLimitMemory());
    }
    /**
     * 只关闭WebView，不执行其它操作
     */
    public static BBRouteResponse handleCloseWebClick(BBRouteRequest request) {
        // Posts a "CLOSE_WEBVIEW" event with the value true on RxBus. The close itself is left to
        // subscribers of that tag, and this handler returns without waiting.
        RxBus.get().post("CLOSE_WEBVIEW", true);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse handleVibrate(BBRouteRequest request) {
        try {
            // A timing of 0, which is also the default, is rejected. amplitude defaults to -1 when
            // absent and is passed on unchanged. Any exception while reading or vibrating is
            // reported as a param error.
            long timing = request.getLongParam("timing", 0);
            double amplitude = request.getDoubleParam("amplitude", -1);
            if (timing == 0) {
                return BBRoute.getRequestParamError("");
            }
            VibratorPlugin.vibrate(timing, amplitude);
            return BBRoute.getRequestSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            return BBRoute.getRequestParamError("");
        }
    }

    public static BBRouteResponse handleVibrateLong(BBRouteRequest request) {
        try {
            // timings and amplitudes arrive as JSON array strings; for example, "[100,200]" parses
            // to a long array of 100 and 200. A missing parameter defaults to "[]", which yields
            // an empty array. Malformed JSON makes Gson throw, and that is returned as a param
            // error.
            long[] timing = new Gson().fromJson(request.getStringParam("timings", "[]"), long[].class);
            double[] amplitude = new Gson().fromJson(request.getStringParam("amplitudes", "[]"), double[].class);
            boolean repeat = request.getBooleanParam("repeat", false);
            VibratorPlugin.vibrateWithPattern(timing, amplitude, repeat);
            return BBRoute.getRequestSuccess();
        } catch (Exception exception) {
            exception.printStackTrace();
            return BBRoute.getRequestParamError("");
        }
    }

    public static BBRouteResponse handleVibrateCancel(BBRouteRequest request) {
        VibratorPlugin.cancel();
        return BBRoute.getRequestSuccess();
    }

    /**
     * 分享（本包未实现，仅打印日志）
     */
    public static BBRouteResponse handleShare(BBRouteRequest request) {
        // Logs an error and returns success without sharing anything.
        LogUtil.e("谷歌包无该业务，移除share实现");
        return BBRoute.getRequestSuccess();
    }

    /**
     * 获取当前域名环境：开发、测试、预发布、正式
     */
    public static BBRouteResponse handleGetDomainState(BBRouteRequest request) {
        String domainType;
        // Switching on a String compares with equals, so matching is case-sensitive and "dev"
        // falls to the default branch. A null state would throw a NullPointerException at the
        // switch.
        switch (BBNetWorkHelper.getDomainState()) {
            case "DEV":
                domainType = DEV_TYPE;
                break;
            case "PRE":
                domainType = PRE_TYPE;
                break;
            case "DEBUG":
                domainType = DEBUG_TYPE;
                break;
            case "RELEASE":
                domainType = RELEASE_TYPE;
                break;
            default:
                // An unrecognised state falls back on the build: debug builds report "2" and all
                // others report "4". For example, "STAGING" in a non-debug build returns "4".
                if (AppContextHolder.isDebug()) {
                    domainType = DEBUG_TYPE;
                } else {
                    domainType = RELEASE_TYPE;
                }
        }
        return BBRoute.getJsonResult(domainType);
    }

    /**
     * 设置崩溃TAG信息
     */
    public static BBRouteResponse handleSetCrashTag(BBRouteRequest request) {
        String key = request.getStringParam("key", "");
        String value = request.getStringParam("value", "");
        // Both key and value must be non-empty, otherwise AppStateManager is not touched.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return BBRoute.getRequestParamError("");
        }
        AppStateManager.INSTANCE.setCrashTag(key, value);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 设置游戏状态，打点
     */
    public static BBRouteResponse handleSetGameState(BBRouteRequest request) {
        final String state = request.getStringParam("state", "");
        final String customInfo = request.getStringParam("customInfo", "");
        // The state is stored synchronously before the analytics event is queued. Empty state and
        // customInfo values are stored and recorded as they are.
        AppStateManager.INSTANCE.setGameState(state);
        // 打点
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                // 游戏状态
                params.put("state", state);
                // 自定义内容
                params.put("customInfo", customInfo);
                AnalyticsAgent.getInstance().recordEvent("bbGameState",params);
            }
        });
        return BBRoute.getRequestSuccess();
    }

    /**
     * 使用内置WebView打开网页
     */
    public static BBRouteResponse handleOpenWebView(BBRouteRequest request) {
        String url = request.getUrlParam("url");
        String external = request.getStringParam("external", "");
        String title = request.getStringParam("title", "");
        String type = request.getStringParam("type", "1");
        JsonObject jsonObjectParam = request.getJsonObjectParam("parentCheck");
        if (TextUtils.isEmpty(url)) {
            return BBRoute.getRequestParamError("");
        }
        // When external is "1", the system browser is opened on the UI thread, and title, type and
        // parentCheck are ignored. Any other value uses the in-app WebView.
        if (TextUtils.equals("1", external)) { // 外链
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ApkUtil.openBrowser(url, 0);
                }
            });
            return BBRoute.getRequestSuccess();
        } else {
            // Verification is needed only when parentCheck is present and has a non-empty "type"
            // field. The Gson JsonObject is converted to an org.json JSONObject through its string
            // form. A conversion error leaves needCheck false, so the page opens directly.
            if (jsonObjectParam != null) {
                boolean needCheck = false;
                try {
                    JSONObject jsonObject = new JSONObject(jsonObjectParam.toString());
                    needCheck = !TextUtils.isEmpty(jsonObject.optString("type")); // 配置了家长验证
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The route returns success right after the verification dialog is shown. The page
                // opens later, and only if the success listener is called.
                if (needCheck) {
                    // 家长验证
                    VerifyHelper.createVerifyBuilder()
                            .setTitleKind(0)
                            .setRequestVoice(false)
                            .setRequestCode(14001)
                            .setPlace("网页")
                            .addSuccessListener(passed -> openWebPageAfterCheck(url, title, type, passed))
                            .show(App.getInstance().getCurrentActivity());
                    return BBRoute.getRequestSuccess();
                }
            }
            // Reached when external is not "1" and no verification is needed, including when
            // parentCheck is absent.
            openWebPage(url, title, type);
        }
        return BBRoute.getRequestSuccess();
    }

    /**
     * 使用内置WebView打开网页
     */
    private static void openWebPage(String url, String title, String type) {
        // The type value "1", which handleOpenWebView uses as its default, sets startWebView's
        // isExternal flag, and any other value clears it. This flag is separate from the
        // "external" request parameter, which chooses the system browser instead.
        boolean isExternal = TextUtils.equals("1", type);
        BaseUnifyWebViewActivity.startWebView(App.getInstance().getCurrentActivity(), isExternal, url, title, false);
    }

    /**
     * 家长验证后打开网页
     */
    private static void openWebPageAfterCheck(String url, String title, String type, boolean isSuccess) {
        // When the verification result is false, nothing is opened and no further response is
        // sent.
        if (!isSuccess) {
            return;
        }
        openWebPage(url, title, type);
    }

    /**
     * 是否有可用SIM卡
     */
    public static BBRouteResponse handleHasSimCard(BBRouteRequest request) {
        // Passes the application instance as the context, like the notch handlers.
        return BBRoute.getRequestSuccess(NetworkUtils.hasSimCard(App.getInstance()));
    }

    /**
     * 请家长验证
     */
    public static BBRouteResponse handleParentCheck(BBRouteRequest request) {
        String title = request.getStringParam("title", "");
        String callbackName = request.getStringParam("callbackName", "");
        // Only hands title and callbackName to ParentCheckManager, with empty strings passed on
        // unchanged. The success response says nothing about whether the check has passed.
        ParentCheckManager.getInstance().registerCallback(title, callbackName);
        return BBRoute.getRequestSuccess();
    }
}
