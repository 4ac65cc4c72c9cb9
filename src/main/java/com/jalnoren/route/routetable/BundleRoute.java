/*
 * Exposes the asset-bundle manager, GameAssetsManager, to route callers under the "bundle"
 * namespace, and registerActions must run before any of these actions can be dispatched. Each
 * handler first asks GameAssetsManager.get().isSupport() and returns the undefined-request
 * response when it is false. It then reads a "key" (or "keyList") parameter, forwards it to the
 * manager and wraps the outcome in a BBRouteResponse. The two download-info handlers share
 * buildDownloadInfoJson and differ only in whether the extended fields are written.
 */
package com.jalnoren.route.routetable;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.base.route.BBRouteFunction;
import com.ralbetec.jalnoren.base.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;
import com.ralbetec.jalnoren.gameassets.base.GameAssetsManager;
import com.ralbetec.jalnoren.gameassets.base.model.DynamicDownloadInfo;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BundleRoute {
    /**
     * Registers through BBRoute.addIPCAction with the fixed namespace "bundle", so the action
     * names below only need to be unique within that namespace.
     */
    private static void registerIpcAction(String action, BBRouteFunction function) {
        BBRoute.addIPCAction("bundle", action, function);
    }

    /**
     * Some names, such as startDownload, are also registered by DownloadRoute; only the namespace
     * keeps the two apart.
     */
    public static void registerActions() {
        registerIpcAction("checkList", BundleRoute::checkList);
        registerIpcAction("isSupport", BundleRoute::isSupport);
        registerIpcAction("startDownload", BundleRoute::startDownload);
        registerIpcAction("pauseDownload", BundleRoute::pauseDownload);
        registerIpcAction("cancelDownload", BundleRoute::cancelDownload);
        registerIpcAction("isInstall", BundleRoute::isInstall);
        registerIpcAction("getPath", BundleRoute::getPath);
        registerIpcAction("getDownloadInfo", BundleRoute::getDownloadInfo);
        registerIpcAction("getFullDownloadInfo", BundleRoute::getFullDownloadInfo);
    }

    /**
     * 批量检查指定 key 集合的资源状态。
     */
    public static BBRouteResponse checkList(BBRouteRequest request) {
        if (!GameAssetsManager.get().isSupport()) {
            return BBRoute.getRequestUnDefine();
        }
        // An anonymous TypeToken subclass keeps the generic List<String> type at runtime, which
        // List.class alone would lose.
        Type listType = new TypeToken<List<String>>() {}.getType();
        List<String> list = request.getListParam("keyList", listType);
        // A null list and an empty list are both parameter errors, so at least one key must be
        // sent. The check call gets a null second argument, and success is returned without
        // waiting for any result.
        if (list == null || list.isEmpty()) {
            return BBRoute.getRequestParamError("");
        }
        GameAssetsManager.get().checkKeyListState(list, null);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 查询插件是否已安装。
     */
    public static BBRouteResponse isInstall(BBRouteRequest request) {
        if (!GameAssetsManager.get().isSupport()) {
            return BBRoute.getRequestUnDefine();
        }
        String key = request.getStringParam("key", "");

        if (TextUtils.isEmpty(key)) {
            return BBRoute.getRequestParamError("");
        }
        return BBRoute.getRequestSuccess(GameAssetsManager.get().isInstall(key));
    }

    public static BBRouteResponse isSupport(BBRouteRequest request) {
        if (!GameAssetsManager.get().isSupport()) {
            return BBRoute.getRequestUnDefine();
        }

        // Unlike the other key handlers, a missing or empty key is not a parameter error here. It
        // short-circuits to false and still returns a success response carrying false.
        String key = request.getStringParam("key", "");
        boolean isSupport = TextUtils.isEmpty(key) ? false : GameAssetsManager.get().isReady(key);
        return BBRoute.getRequestSuccess(isSupport);
    }

    public static BBRouteResponse cancelDownload(BBRouteRequest request) {
        if (!GameAssetsManager.get().isSupport()) {
            return BBRoute.getRequestUnDefine();
        }
        String key = request.getStringParam("key", "");

        if (TextUtils.isEmpty(key)) {
            return BBRoute.getRequestParamError("");
        }

        // Cancel calls stopNClear while pauseDownload calls stop, so any difference between
        // cancelling and pausing lies in those two manager methods.
        GameAssetsManager.get().stopNClear(key);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse pauseDownload(BBRouteRequest request) {
        if (!GameAssetsManager.get().isSupport()) {
            return BBRoute.getRequestUnDefine();
        }
        String key = request.getStringParam("key", "");
        if (TextUtils.isEmpty(key)) {
            return BBRoute.getRequestParamError("");
        }
        GameAssetsManager.get().stop(key);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse startDownload(BBRouteRequest request) {
        if (!GameAssetsManager.get().isSupport()) {
            return BBRoute.getRequestUnDefine();
        }

        String key = request.getStringParam("key", "");
        if (TextUtils.isEmpty(key)) {
            return BBRoute.getRequestParamError("");
        }
        // execute() is called on the object returned by download(key). Success is reported right
        // away, without waiting for the download or checking that it started.
        GameAssetsManager.get().download(key).execute();
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse getPath(BBRouteRequest request) {
        if (!GameAssetsManager.get().isSupport()) {
            return BBRoute.getRequestUnDefine();
        }

        String key = request.getStringParam("key", "");
        if (TextUtils.isEmpty(key)) {
            return BBRoute.getRequestParamError("");
        }
        String path = GameAssetsManager.get().getRootPath(key);
        return BBRoute.getJsonResult(path);
    }

    /**
     * Serialises a DynamicDownloadInfo for the two info handlers, and a null info yields an empty
     * object, "{}". The short form writes progress, state and path. With isFull it also writes
     * errorCode, downloadSize and totalSize, plus errorMessage only when that message is
     * non-empty. If a put throws JSONException, the trace is printed and the keys written so far
     * are still returned.
     */
    public static String buildDownloadInfoJson(DynamicDownloadInfo downloadInfo, boolean isFull) {
        JSONObject mObject = new JSONObject();
        if (downloadInfo == null) {
            return mObject.toString();
        }

        try {
            mObject.put("progress", downloadInfo.progress);
            mObject.put("state", downloadInfo.state);
            mObject.put("path", downloadInfo.rootPath);

            if (isFull) {
                mObject.put("errorCode", downloadInfo.errorCode);
                if (!TextUtils.isEmpty(downloadInfo.errorMsg)) {
                    mObject.put("errorMessage", downloadInfo.errorMsg);
                }
                mObject.put("downloadSize", downloadInfo.downloadSize);
                mObject.put("totalSize", downloadInfo.totalSize);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mObject.toString();
    }

    public static BBRouteResponse getDownloadInfo(BBRouteRequest request) {
        if (!GameAssetsManager.get().isSupport()) {
            return BBRoute.getRequestUnDefine();
        }
        String key = request.getStringParam("key", "");
        if (TextUtils.isEmpty(key)) {
            return BBRoute.getRequestParamError("");
        }

        DynamicDownloadInfo downloadInfo = GameAssetsManager.get().getDownloadInfo(key);
        // Passing false selects the short form; getFullDownloadInfo differs only by passing true.
        return BBRoute.getJsonResult(buildDownloadInfoJson(downloadInfo, false));
    }

    public static BBRouteResponse getFullDownloadInfo(BBRouteRequest request) {
        if (!GameAssetsManager.get().isSupport()) {
            return BBRoute.getRequestUnDefine();
        }
        String key = request.getStringParam("key", "");
        if (TextUtils.isEmpty(key)) {
            return BBRoute.getRequestParamError("");
        }

        DynamicDownloadInfo downloadInfo = GameAssetsManager.get().getDownloadInfo(key);
        return BBRoute.getJsonResult(buildDownloadInfoJson(downloadInfo, true));
    }
}
