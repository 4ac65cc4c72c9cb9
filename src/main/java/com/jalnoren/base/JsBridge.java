/*
 * Exposes native actions to page scripts through @JavascriptInterface methods: closing the host
 * activity, reporting analytics, reading device and install info, starting payments and routing
 * protocol URIs. Subclasses supply script evaluation, the page id and back handling, and may
 * override the empty hooks for loading, pay results, opening apps and close interception. The only
 * state is the context given at construction. Most analytics methods forward their arguments
 * unchanged to the Analytics or UmengAnalytics singletons.
 */
package com.jalnoren.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.jalnoren.analytics.Analytics;
import com.jalnoren.app.App;
import com.jalnoren.bean.AppInfoBean;
import com.jalnoren.bean.BoxInfoBean;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.interfaces.PayCallback;
import com.jalnoren.plugins.PluginStore;
import com.jalnoren.plugins.facade.PayManager;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil2;
import com.jalnoren.utils.NetworkUtils;
import com.jalnoren.utils.ReflectUtil;
import com.jalnoren.utils.ThreadUtil;
import com.jalnoren.utils.deviceutils.DeviceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.account.base.AccountProvider;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.baseservice.BBAppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class JsBridge {

    private static final String TAG = "BBWebView";

    /**
     * The close methods finish this context only when it is an Activity, and getDeviceid reads the
     * device id through it.
     */
    private final Context context;

    public JsBridge(Context context) {
        this.context = context;
    }


    protected abstract void evaluateJs(String functionName, String data);

    protected abstract String getPageId();

    public abstract void onBack();

    /**
     * Receives the type and message from nativePay's PayCallback; it is empty by default, so a
     * subclass decides how the page hears the result.
     */
    protected void onPayResult(int code, String message) {

    }


    public void onOpenApp(OpenAppBean openAppBean) {

    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    /**
     * Calls finish on whatever thread the script call arrives on, unlike closeWebActivity, which
     * posts it to the main thread; a non-Activity context does nothing.
     */
    @JavascriptInterface
    public void closeBrowsers() {
        try {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @JavascriptInterface
    public void closePage() {
        LogUtil.e("closePage", "closePage");
        // Only logs and asks the hook, discarding the boolean, so what happens on close depends on
        // a subclass override.
        shouldInterceptClose();
    }

    @JavascriptInterface
    public void closeWebActivity() {
        // Posted through ThreadUtil so Activity.finish runs on the main thread instead of the
        // script-callback thread.
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        });
    }

    /**
     * Returning true blocks the close; openProtocol checks it for closeWebClick URIs, and the
     * default false lets them through.
     */
    protected boolean shouldInterceptClose() {
        return false;
    }

    /**
     * Returns the value unchanged unless a subclass rewrites it for its key.
     */
    public String transformValue(String key, String value) {
        return value;
    }

    @JavascriptInterface
    public void endEvent(String eventName) {
        Analytics.getInstance().endEvent(eventName);
    }

    @JavascriptInterface
    public void enterModule(String tip) {
        Analytics.getInstance().enterModule(tip);
    }

    @JavascriptInterface
    public void exitModule(String tip) {
        Analytics.getInstance().exitModule(tip);
    }

    @JavascriptInterface
    public String getDeviceid(Context context) {
        // Reads the device id through the stored context and ignores the argument.
        return Analytics.getInstance().getDeviceId(this.context);
    }

    /**
     * Builds a BoxInfoBean as JSON, holding the installed apps with saved ones first, the
     * uninstalled list, app key, device id, channel and package name.
     */
    @JavascriptInterface
    public String getInfo() {
        BoxInfoBean bean = new BoxInfoBean();
        // The saved packages come as a JSON string array; when nothing is saved, applist stays
        // empty and only the installed list drives the result.
        String saveJson = PluginStore.getSavedPackagesJson();
        List<String> applist = new ArrayList<>();
        if (!TextUtils.isEmpty(saveJson)) {
            applist = new Gson().fromJson(saveJson, new TypeToken<List<String>>() {
            }.getType());
        }
        List<String> allUninstallList = ApkUtil.getUninstalledAppList();
        List<String> appRefreshList = new ArrayList<>();
        List<AppInfoBean> installList = ApkUtil.getInstalledAppList();

        //已安装APP
        boolean isInstalled = false;
        // 保存的包名是否已安装，已安装直接添加进appRefreshList
        for (String packageName : applist) {
            // The first pass keeps saved names that are installed, in saved order; a saved name
            // listed twice is added twice.
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            for (AppInfoBean installedApp : installList) {
                if (installedApp == null || TextUtils.isEmpty(installedApp.getPackageName())) {
                    continue;
                }
                if (packageName.equals(installedApp.getPackageName())) {
                    isInstalled = true;
                    break;
                }
            }
            if (isInstalled) {
                appRefreshList.add(packageName);
            }
            // Resetting for each saved name keeps one match from carrying over to the next.
            isInstalled = false;
        }

        // The second pass appends installed apps that are not in the saved list. Example: saved
        // [b, a] with installed [a, c] gives a from the first pass and c here, so [a, c].
        for (AppInfoBean installApp : installList) {
            String packageName = installApp.getPackageName();
            for (String app : applist) {
                // 已经被添加进appRefreshList
                if (app.equals(installApp.getPackageName())) {
                    packageName = "";
                    break;
                }
            }
            // 不在保存列表中的已安装应用，添加进appRefreshList
            if (!TextUtils.isEmpty(packageName)) {
                appRefreshList.add(packageName);
            }
        }
        // 是否安装所有应用
        List<String> installedAppList = new ArrayList<>();// 已安装应用
        List<String> unInstalledAppList = new ArrayList<>();// 未安装应用
        // Candidates from both lists are checked again with ApkUtil.isInstalled, so the reported
        // lists match the install state at this call.
        for (String app : allUninstallList) {
            if (!ApkUtil.isInstalled(app)) {
                unInstalledAppList.add(app);
            }
        }
        for (String app : appRefreshList) {
            if (ApkUtil.isInstalled(app)) {
                installedAppList.add(app);
            }
        }
        bean.setApps(installedAppList);
        bean.setUninstall(unInstalledAppList);
        bean.setAppkey(ApkUtil.getAiolosKey());
        bean.setDeviceId(DeviceUtil.getDeviceId(App.getInstance()));
        bean.setChannelId(BBAppHelper.getChannel());
        bean.setPackName(ApkUtil.dealPackageName(App.getInstance().getPackageName()));
        return new Gson().toJson(bean);
    }

    @JavascriptInterface
    public String getInstalledStr() {
        // Joins the names with commas and no trailing separator: [x, y] gives "x,y", and a null or
        // empty list gives an empty string.
        List<String> installedJalnoRenAppList = ApkUtil.getInstalledJalnoRenAppPackageName();
        String installedStr = "";
        if (installedJalnoRenAppList != null) {
            for (int i = 0; i < installedJalnoRenAppList.size(); i++) {
                if (i == installedJalnoRenAppList.size() - 1) {
                    installedStr += installedJalnoRenAppList.get(i);
                } else {
                    installedStr += installedJalnoRenAppList.get(i) + ",";
                }
            }
        }
        return installedStr;
    }

    @JavascriptInterface
    public String getMaskType() {
        boolean isNeedMark = false;
        try {
            // The result is cast and unboxed, so a failed call or a null return throws, is caught,
            // leaves isNeedMark false and skips the network check on the next line.
            isNeedMark = (Boolean) ReflectUtil.invokeStatic("com.jalnoren.utils.BusinessMarketUtil", "checkDownloadMarket");
            isNeedMark = isNeedMark || NetworkUtils.isNetworkRestricted();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "0" means marking is needed and "1" means it is not; any error falls back to "1".
        return isNeedMark ? "0" : "1";
    }

    @JavascriptInterface
    public long getTimeStamp() {
        return Analytics.getInstance().getTimeStamp();
    }

    @JavascriptInterface
    public void goBack() {
        onBack();
    }

    @JavascriptInterface
    public void logoutAccount() {
        AccountProvider.getInstance().getAccountService().logout(null, null);
    }

    @JavascriptInterface
    public void nativePay(String pid, String name) {
        // Pays through the activity that App supplies for payments, and the callback hands its
        // type and message to onPayResult.
        PayManager.pay(App.getInstance().getPayActivity(),
                pid, name, new PayCallback() {
                    @Override
                    public void onResult(int type, String errMsg) {
                        onPayResult(type, errMsg);
                    }
                });
    }

    @JavascriptInterface
    public void onExit() {
        Analytics.getInstance().onExit();
    }

    /**
     * The page may report lifecycle calls, but these four do nothing here.
     */
    @JavascriptInterface
    public void onPause() {
    }

    @JavascriptInterface
    public void onResume() {
    }

    @JavascriptInterface
    public void onStart() {
    }

    @JavascriptInterface
    public void onStop() {
    }

    @JavascriptInterface
    public String openProtocol(String uri) {
        LogUtil2.debug(TAG, "openProtocol = " + uri);
        // An empty or null URI returns an empty string without routing.
        if(TextUtils.isEmpty(uri))return "";
        try {

            // A closeWebClick URI is dropped when shouldInterceptClose returns true, which lets a
            // subclass veto the close.
            if (uri.startsWith("jalnoren://util/closeWebClick")
                    && shouldInterceptClose()) {
                return "";
            }
            // Other URIs go to BBRoute with a fixed first argument of 3, and its string is
            // returned; any exception yields an empty string.
            return BBRoute.openProtocol(3, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    @JavascriptInterface
    public void recordEvent(String tip) {
        Analytics.getInstance().recordEvent(tip);
    }

    @JavascriptInterface
    public void sendEvent(String tip) {
        // The sendEvent forms go to UmengAnalytics, while recordEvent, startEvent and startTrack
        // go to Analytics.
        UmengAnalytics.get().sendEvent(tip);
    }

    @JavascriptInterface
    public void sendEventWithAge(String tip, String age) {
        UmengAnalytics.get().sendEventWithAge(tip, age);
    }

    @JavascriptInterface
    public void sendEventWithMap(String tip, String key, String name) {
        UmengAnalytics.get().sendEventWithMap(tip, key, name);
    }


    @JavascriptInterface
    public void setCS(String key, String value) {
        Analytics.getInstance().setCS(key, value);
    }

    @JavascriptInterface
    public void startEvent(String tip) {
        Analytics.getInstance().startEvent(tip);
    }

    @JavascriptInterface
    public void startLoading() {
        // startLoading and stopLoading map to showLoading and hideLoading, which do nothing unless
        // overridden.
        showLoading();
    }

    @JavascriptInterface
    public void startTrack(String tip, String name) {
        Analytics.getInstance().startTrack(tip, name);
    }

    @JavascriptInterface
    public void startTrackMap(String tip, String key, String name) {
        Analytics.getInstance().startTrackMap(tip, key, name);
    }

    @JavascriptInterface
    public void stopLoading() {
        hideLoading();
    }

    /**
     * The overloads from here on differ only in argument count or types and pass their arguments
     * straight to the same-named analytics call.
     */
    @JavascriptInterface
    public void recordEvent(String tip, String name) {
        Analytics.getInstance().recordEvent(tip, name);
    }

    @JavascriptInterface
    public void sendEvent(String tip, String name) {
        UmengAnalytics.get().sendEvent(tip, name);
    }

    @JavascriptInterface
    public void startEvent(String tip, String name) {
        Analytics.getInstance().startEvent(tip, name);
    }

    @JavascriptInterface
    public void startTrack(String tip, String name, String age) {
        Analytics.getInstance().startTrack(tip, name, age);
    }

    @JavascriptInterface
    public void startTrackMap(String tip, String name) {
        Analytics.getInstance().startTrackMap(tip, name);
    }

    @JavascriptInterface
    public void recordEvent(String tip, String key, String name) {
        Analytics.getInstance().recordEvent(tip, key, name);
    }

    @JavascriptInterface
    public void startEvent(String tip, String nick, String jsons) {
        Analytics.getInstance().startEvent(tip, nick, jsons);
    }

    /**
     * The map is handed on as received, with no copy or check here.
     */
    @JavascriptInterface
    public void startTrack(String tip, Map<String, String> maps) {
        Analytics.getInstance().startTrack(tip, maps);
    }


    @JavascriptInterface
    public void startTrack(String tip, String name, Map<String, String> maps) {
        Analytics.getInstance().startTrack(tip, name, maps);
    }

}
