/*
 * Registers every route action with BBRoute and installs a route callback that marks requests for
 * tracking on the way in and fires the tracked event on the way out. init runs initRouteTable
 * first, so all actions exist before the callback is set. The callback's two methods share state
 * only through the request's own parameters, under the FIREBASE_TRACK key. The class also holds
 * classify and platform string constants, helpers that read callback parameters from a request,
 * and the in-app payment action, which copies the request parameters and hands them to
 * PaymentRequestHandler.
 */
package com.jalnoren.route;

import android.text.TextUtils;

import com.jalnoren.plugins.facade.FirebaseTracker;
import com.jalnoren.route.logic.PaymentRequestHandler;
import com.jalnoren.route.routetable.AdRoutes;
import com.jalnoren.route.routetable.AnalyticsRoutes;
import com.jalnoren.route.routetable.ApkRoutes;
import com.jalnoren.route.routetable.BuglyRouteTable;
import com.jalnoren.route.routetable.BundleRoute;
import com.jalnoren.route.routetable.CameraRouteTable;
import com.jalnoren.route.routetable.DownloadRoute;
import com.jalnoren.route.routetable.FileRoutes;
import com.jalnoren.route.routetable.GameRoute;
import com.jalnoren.route.routetable.GameRoutes;
import com.jalnoren.route.routetable.HardwareRoute;
import com.jalnoren.route.routetable.LoginRouteTable;
import com.jalnoren.route.routetable.MusicRoute;
import com.jalnoren.route.routetable.NetworkRouteTable;
import com.jalnoren.route.routetable.OpenRouteTable;
import com.jalnoren.route.routetable.PushRouteTable;
import com.jalnoren.route.routetable.RecordRoutes;
import com.jalnoren.route.routetable.RestRouteTable;
import com.jalnoren.route.routetable.SettingRouteTable;
import com.jalnoren.route.routetable.SoundEvaluationRouteTable;
import com.jalnoren.route.routetable.SystemRouteTable;
import com.jalnoren.route.routetable.UtilRouteTable;
import com.jalnoren.route.routetable.VideoRouteTable;
import com.jalnoren.route.routetable.WeMediaRouteTable;
import com.jalnoren.utils.ToastUtils;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.base.route.BBRouteCallback;
import com.ralbetec.jalnoren.base.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe：路由工具类
 */
public class BBRouteUtil {

    /**
     * Platform codes are kept as numeric strings rather than ints, so they compare with equals,
     * not ==.
     */
    public static final String PLATFORM_GAME_2D = "1";
    public static final String PLATFORM_GAME_3D = "2";
    public static final String PLATFORM_WEB = "3";
    public static final String PLATFORM_APP = "4";
    public static final String GAME_ERROR_COUNT = "e52c02c2-72f4-46dc-b697-1fa72cbd3445";

    /**
     * Classify strings are the first half of a route key; each pairs with an action name, as
     * CLASSIFY_INAPPORDER does with "requestPay" in initRouteTable.
     */
    public static final String CLASSIFY_BUSINESS = "business";      //业务的Classify
    public static final String CLASSIFY_WORLD = "world";            //活动的Classify
    public static final String CLASSIFY_BASE = "base";              //基础数据的Classify
    public static final String CLASSIFY_ANALYSUS = "analysis";      //统计相关的Classify
    public static final String CLASSIFY_DOWNLOADMANAGER = "download";      //下载相关的Classify
    public static final String CLASSIFY_CAMERA = "camera";      //相机相关的Classify
    public static final String CLASSIFY_CUSTOM = "custom";          //自定义相关的
    public static final String CLASSIFY_WE_MEDIA = "wemedia";       //自媒体相关

    public static final String CLASSIFY_ACCOUNT = "account";        //账号相关
    public static final String CLASSIFY_RECORD = "record";        //录音相关
    public static final String CLASSIFY_BUNDLE = "bundle";        //Bundle路由地址
    public static final String CLASSIFY_AD = "ad";        //广告路由地址
    public static final String CLASSIFY_GAME = "game";        //游戏
    public static final String CLASSIFY_MUSIC = "music";        //音乐
    public static final String CLASSIFY_PUSH = "push";        //推送
    public static final String CLASSIFY_UTIL = "util";        //工具
    public static final String CLASSIFY_FILE = "file";        //file
    public static final String CLASSIFY_SOUND_EVALUATION = "soundevaluation";        // 声音评测
    public static final String CLASSIFY_INAPPORDER = "inAppOrder";        //应用内支付
    public static final String CLASSIFY_HARDWARE = "hardware";        //硬件相关

    public static final String CLASSIFY_VIDEO = "video";        //视频
    public static final String CLASSIFY_BUGLY = "bugly";        //BUGLY
    public static final String CLASSIFY_APK = "apk";        //APK相关
    public static final String CLASSIFY_REST = "rest";        //Rest

    /**
     * Parameter key under which onRouteRequest stores the track value on the request so
     * onRouteResponse can read it back later.
     */
    private static final String Firebase_Track_KEY = "FIREBASE_TRACK";

    /**
     * Gives "" both for a null request and for a missing callbackName, so callers need only an
     * isEmpty check.
     */
    public static String getCallBackName(BBRouteRequest request) {
        if (request == null) {
            return "";
        }
        return request.getStringParam("callbackName", "");
    }

    /**
     * Same null and missing-value handling as getCallBackName, reading callbackType instead.
     */
    public static String getCallBackType(BBRouteRequest request) {
        if (request == null) {
            return "";
        }
        return request.getStringParam("callbackType", "");
    }

    public static String openProtocol(String urlRoute) {
        return BBRoute.openProtocol(0, urlRoute);
    }

    /**
     * Shows the toast only in debug builds; in release a missing implementation passes silently.
     */
    public static void showNotFoundToast(String methodName) {
        if (AppContextHolder.isDebug()) {
            ToastUtils.showToast("method:" + methodName + "无实现！！！");
        }
    }

    /**
     * 注册所有路由并设置路由回调
     */
    public static void init() {
        // Tables are registered before the callback is set, so no registration call is ever seen
        // by the callback.
        initRouteTable();
        BBRoute.setRouteCallback(new BBRouteCallback() {
            @Override
            public void onRouteRequest(BBRouteRequest request) {
                // The lookup key joins classify and action, e.g. classify "inAppOrder" with action
                // "requestPay" gives "openProtocol_inAppOrder/requestPay".
                String track = FirebaseTracker.getTrackValue("openProtocol_" + request.getClassify() + "/" + request.getActionName());
                if (!TextUtils.isEmpty(track)) {
                    // The parameter is added only when a track value exists, so untracked routes
                    // carry no extra key.
                    request.addParam(Firebase_Track_KEY, track);
                }
            }

            @Override
            public void onRouteResponse(BBRouteRequest request, String response) {
                // Reads back the value stored in onRouteRequest; the "" default makes untracked
                // routes skip the event.
                String track = request.getStringParam(Firebase_Track_KEY, "");
                if (!TextUtils.isEmpty(track)) {
                    FirebaseTracker.trackEvent(track);
                }
            }
        });
    }

    /**
     * Each table adds its own actions to BBRoute; the payment action is added here directly
     * instead of through a table.
     */
    public static void initRouteTable() {
        NetworkRouteTable.registerActions();
        AdRoutes.registerActions();
        AnalyticsRoutes.registerActions();
        ApkRoutes.registerActions();
        PushRouteTable.registerActions();
        BuglyRouteTable.registerActions();
        BundleRoute.registerActions();
        SystemRouteTable.registerActions();
        CameraRouteTable.registerActions();
        SettingRouteTable.registerActions();
        DownloadRoute.registerActions();
        FileRoutes.registerActions();
        GameRoute.registerActions();
        HardwareRoute.registerActions();
        LoginRouteTable.registerActions();
        MusicRoute.registerActions();
        OpenRouteTable.registerActions();
        RecordRoutes.registerActions();
        RestRouteTable.registerActions();
        SoundEvaluationRouteTable.registerActions();
        UtilRouteTable.registerActions();
        VideoRouteTable.registerActions();
        WeMediaRouteTable.registerActions();
        GameRoutes.registerActions();
        // Maps classify "inAppOrder" and action "requestPay" to the private requestPay method
        // below.
        BBRoute.addAction(CLASSIFY_INAPPORDER, "requestPay", BBRouteUtil::requestPay);
    }

    /**
     * 应用内支付：payData、callbackName 与请求的参数交给 PaymentRequestHandler，支付结果经 WEBVIEW_LOAD_JS 回给网页
     */
    private static BBRouteResponse requestPay(BBRouteRequest request) {
        JSONObject params;
        try {
            // Parsing the parameters' string form gives a separate JSONObject; if that parse
            // fails, a format error is returned and no payment starts.
            params = new JSONObject(request.getParamObject().toString());
        } catch (JSONException e) {
            return BBRoute.getRequestFormatError();
        }
        // The whole parameter object is passed so the handler can check its "type" field. Success
        // is returned at once, before payment ends; the real outcome reaches the page later
        // through the JS callback.
        new PaymentRequestHandler().requestPay(request.getStringParam("payData", ""), getCallBackName(request), params);
        return BBRoute.getRequestSuccess();
    }
}
