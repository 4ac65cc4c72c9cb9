/*
 * Handles "push" module routes that open something in response to a push or a caller: a push
 * payload, the system browser, another app, an in-app WebView or the home screen. One route,
 * openGame, only stores a game scheme URL. Unlike the other route tables here, these routes are
 * registered with addIPCAction rather than addAction. Each handler reads its parameters and, where
 * it validates, checks only the required one. It then launches through App or a helper utility and
 * returns success, except openActivity, which always returns a parameter error.
 */
package com.jalnoren.route.routetable;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.analytics.Analytics;
import com.jalnoren.app.App;
import com.jalnoren.base.webview.PushWebViewActivity;
import com.jalnoren.route.BBRouteUtil;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LocalStorage;
import com.jalnoren.utils.LogUtil2;
import com.jalnoren.utils.MarketJumpUtils;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.base.route.BBRouteFunction;
import com.ralbetec.jalnoren.base.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;

@SuppressWarnings("SameReturnValue")
public class OpenRouteTable {
    public static void registerActions() {
        registerAction("openPush", OpenRouteTable::openPush);
        registerAction("openActivity", OpenRouteTable::openActivity);
        registerAction("openBrowser", OpenRouteTable::openBrowser);
        registerAction("openApp", OpenRouteTable::openApp);
        registerAction("openWebView", OpenRouteTable::openWebView);
        registerAction("openHome", OpenRouteTable::openHome);
        registerAction("openGame", OpenRouteTable::openGame);


    }

    private static void registerAction(String path, BBRouteFunction function) {
        BBRoute.addIPCAction("push", path, function);
    }

    /**
     * 打开推送
     */
    public static BBRouteResponse openPush(BBRouteRequest req) {
        // A missing id, type or uri becomes an empty string.
        String id = req.getStringParam("id", "");
        String type = req.getStringParam("type", "");
        String uri = req.getStringParam("uri", "");
        // 推送信息
        Analytics.getInstance().trackEvent("b99f7371-8ffd-4908-b30c-1cdab041e40c", type, id);

        // Only "getui" payloads act: their uri is handed to BBRouteUtil.openProtocol. Any other
        // type is tracked and then returns success without doing anything else.
        switch (type) {
            case "getui":
                LogUtil2.log("getui: " + uri);
                // 透传信息
                LogUtil2.log("uri：" + uri);
                BBRouteUtil.openProtocol(uri);
                break;
            default:
        }
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse openActivity(BBRouteRequest req) {
        // Fails for every request, whatever it holds; the message states this business is
        // domestic-only and not available overseas.
        return BBRoute.getRequestParamError("国内业务，海外没有");
    }

    /**
     * 打开浏览器
     */
    public static BBRouteResponse openBrowser(BBRouteRequest req) {
        String url = req.getStringParam("url", "");
        if (TextUtils.isEmpty(url)) {
            return BBRoute.getRequestParamError("");
        }
        //使用浏览器打开
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // startActivity is called on the application object rather than an Activity, and Android
        // requires NEW_TASK when an activity is started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 1定要设置FLAG_ACTIVITY_NEW_TASK
        intent.setData(Uri.parse(url));
        App.getInstance().startActivity(intent);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 打开其他 App
     */
    public static BBRouteResponse openApp(BBRouteRequest req) {
        String key = req.getStringParam("key", "");
        if (TextUtils.isEmpty(key)) {
            return BBRoute.getRequestParamError("");
        }
        // Only the key is checked here; whether the app is opened or the user is sent elsewhere is
        // decided inside MarketJumpUtils.
        MarketJumpUtils.openOrJumpToApp(key);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 打开 WebView
     */
    public static BBRouteResponse openWebView(BBRouteRequest req) {
        // The url is read with getUrlParam, while external uses getStringParam with an empty
        // default.
        String url = req.getUrlParam("url");
        String external = req.getStringParam("external", "");//1-外部浏览器
        if (TextUtils.isEmpty(url)) {
            return BBRoute.getRequestParamError("");
        }
        //用外部浏览器打开
        if (TextUtils.equals("1", external)) {
            ApkUtil.openBrowser(url, 0);
            return BBRoute.getRequestSuccess();
        } else {
            //使用内部WebView打开
            PushWebViewActivity.start(url,req.getBooleanParam("landscape", false), req.getBooleanParam("addHeader", false));
            return BBRoute.getRequestSuccess();
        }
    }

    /**
     * 返回主页
     */
    public static BBRouteResponse openHome(BBRouteRequest req) {
        final Intent mainIntent = App.getInstance().getBaseContext()
                .getPackageManager()
                .getLaunchIntentForPackage(App.getInstance().getPackageName());
        // With CLEAR_TOP, if the launch activity is already in the task, the activities above it
        // are finished and the user returns to it.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        App.getInstance().startActivity(mainIntent);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 保存游戏的 scheme 地址
     */
    public static BBRouteResponse openGame(BBRouteRequest req) {
        // Nothing is opened here: the url is stored under "SCHEME_URL_PARAMS", overwriting any
        // earlier value, and a missing url stores "".
        String url = req.getStringParam("url", "");
        LogUtil2.log("url：" +url);
        LocalStorage.put("SCHEME_URL_PARAMS", url);
        return BBRoute.getRequestSuccess();
    }
}
