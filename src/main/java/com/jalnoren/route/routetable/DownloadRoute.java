/*
 * Maps "download" namespace actions onto DownloadController, which starts, pauses and cancels file
 * downloads, and onto DownloadInfoManager for reading their state back as JSON. Handlers read
 * string parameters with empty-string defaults and boolean flags that default to false. They pass
 * these on as read and return success whatever the controller does, and each start call gets null
 * as its last argument. A download can be addressed either by url or by filePath, with a paired
 * handler for each. registerActions must run before these names can be dispatched.
 */
package com.jalnoren.route.routetable;

import android.text.TextUtils;

import com.jalnoren.plugins.facade.DownloadController;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.base.route.BBRouteFunction;
import com.ralbetec.jalnoren.base.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;
import com.ralbetec.jalnoren.download.core.DownloadInfo;
import com.ralbetec.jalnoren.download.data.DownloadInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRoute {

    /**
     * Same addIPCAction registration as BundleRoute, but under the "download" namespace.
     */
    private static void registerIpcAction(String action, BBRouteFunction function) {
        BBRoute.addIPCAction("download", action, function);
    }

    public static void registerActions() {
        registerIpcAction("startDownload", DownloadRoute::startDownload);
        registerIpcAction("startSimpleDownload", DownloadRoute::startSimpleDownload);
        // The startApkDownload name stays registered but is bound to a handler that always
        // refuses.
        registerIpcAction("startApkDownload", DownloadRoute::apkDownloadUnsupported);
        registerIpcAction("startZipDownload", DownloadRoute::startZipDownload);
        registerIpcAction("pauseByUrl", DownloadRoute::pauseByUrl);
        registerIpcAction("pauseByFilePath", DownloadRoute::pauseByFilePath);
        registerIpcAction("cancelByUrl", DownloadRoute::cancelByUrl);
        registerIpcAction("cancelByFilePath", DownloadRoute::cancelByFilePath);
        registerIpcAction("getDownloadInfoByUrl", DownloadRoute::getDownloadInfoByUrl);
        registerIpcAction("getDownloadInfoByFilePath", DownloadRoute::getDownloadInfoByFilePath);
    }

    /**
     * Ignores the request and always returns a parameter error carrying a fixed message.
     */
    public static BBRouteResponse apkDownloadUnsupported(BBRouteRequest request) {
        return BBRoute.getRequestParamError("功能移除，需配合6要素才能下载apk");
    }

    public static BBRouteResponse startDownload(BBRouteRequest request) {
        String urlParam = request.getStringParam("url", "");
        String titleParam = request.getStringParam("title", "");
        String filePathParam = request.getStringParam("filePath", "");
        String iconUrlParam = request.getStringParam("iconUrl", "");
        // The CDN flag is fixed to false, and no request parameter can change it.
        boolean isCdn = false;
        boolean reStartDownloadParam = request.getBooleanParam("restart", false);
        DownloadController.startDownload(urlParam, titleParam, filePathParam, iconUrlParam, isCdn, reStartDownloadParam, null);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse startZipDownload(BBRouteRequest request) {
        String urlParam = request.getStringParam("url", "");
        String titleParam = request.getStringParam("title", "");
        String filePathParam = request.getStringParam("filePath", "");
        String iconUrlParam = request.getStringParam("iconUrl", "");
        // isZip is always true on this route. upZipPath, empty when absent, is passed alongside
        // it, and DownloadController decides how an empty extract path is handled.
        boolean isZip = true;
        String upZipPath = request.getStringParam("upZipPath", "");
        boolean reStartDownloadParam = request.getBooleanParam("restart", false);
        DownloadController.startZipDownload(urlParam, titleParam, filePathParam, iconUrlParam, upZipPath, isZip, reStartDownloadParam, null);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse startSimpleDownload(BBRouteRequest request) {
        String urlParam = request.getStringParam("url", "");
        String filePathParam = request.getStringParam("filePath", "");
        // The simple form takes only url, filePath and restart, with no title or icon.
        boolean reStartDownloadParam = request.getBooleanParam("restart", false);
        DownloadController.startSimpleDownload(urlParam, filePathParam, reStartDownloadParam, null);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse pauseByUrl(BBRouteRequest request) {
        String urlParam = request.getStringParam("url", "");
        DownloadController.pauseByUrl(urlParam);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse pauseByFilePath(BBRouteRequest request) {
        String filePathParam = request.getStringParam("filePath", "");
        DownloadController.pauseByFilePath(filePathParam);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse cancelByUrl(BBRouteRequest request) {
        String urlParam = request.getStringParam("url", "");
        // deleteFile defaults to false when absent and is forwarded as the controller's delete
        // flag; cancelByFilePath reads it the same way.
        boolean deleteFileParam = request.getBooleanParam("deleteFile", false);
        DownloadController.cancelByUrl(urlParam, deleteFileParam);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse cancelByFilePath(BBRouteRequest request) {
        String filePathParam = request.getStringParam("filePath", "");
        boolean deleteFileParam = request.getBooleanParam("deleteFile", false);
        DownloadController.cancelByFilePath(filePathParam, deleteFileParam);
        return BBRoute.getRequestSuccess();
    }

    /**
     * Builds the JSON view of a DownloadInfo, and null gives "{}". id, filePath, url and
     * errorMessage are written only when non-empty, so an info with an empty url has no "url" key
     * rather than "url":"". soFarBytes, totalBytes, progress, downloadState and errorCode are
     * written every time. These key names differ from BundleRoute's (downloadSize, totalSize,
     * state). On JSONException the trace is printed and the partly filled object is returned.
     */
    public static String downloadInfoToJson(DownloadInfo downloadInfo) {
        JSONObject json = new JSONObject();
        if (downloadInfo == null) {
            return json.toString();
        }

        try {
            if (!TextUtils.isEmpty(downloadInfo.getKey()))
                json.put("id", downloadInfo.getKey());

            if (!TextUtils.isEmpty(downloadInfo.getFilePath()))
                json.put("filePath", downloadInfo.getFilePath());

            if (!TextUtils.isEmpty(downloadInfo.getUrl()))
                json.put("url", downloadInfo.getUrl());

            json.put("soFarBytes", downloadInfo.getDownloadSize());
            json.put("totalBytes", downloadInfo.getTotalSize());
            json.put("progress", downloadInfo.getProgress());
            json.put("downloadState", downloadInfo.getState());

            json.put("errorCode", downloadInfo.getErrorCode());
            if (!TextUtils.isEmpty(downloadInfo.getErrorMsg()))
                json.put("errorMessage", downloadInfo.getErrorMsg());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    public static BBRouteResponse getDownloadInfoByUrl(BBRouteRequest request) {
        String urlParam = request.getStringParam("url", "");
        // An absent url is looked up as the empty string. If the manager returns null, the caller
        // receives a JSON result of "{}" rather than an error response.
        DownloadInfo downloadInfo = DownloadInfoManager.getInstance().getDownloadInfoByUrl(urlParam);
        return BBRoute.getJsonResult(downloadInfoToJson(downloadInfo));
    }

    public static BBRouteResponse getDownloadInfoByFilePath(BBRouteRequest request) {
        String filePathParam = request.getStringParam("filePath", "");
        DownloadInfo downloadInfo = DownloadInfoManager.getInstance().getDownloadInfoByFilePath(filePathParam);
        return BBRoute.getJsonResult(downloadInfoToJson(downloadInfo));
    }
}
