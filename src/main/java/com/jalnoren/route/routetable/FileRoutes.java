/*
 * Registers the handlers of the "file" route module: unzipping, copying assets and files, checking
 * whether a file exists, listing asset folders, deleting files and directories, and starting,
 * tracking, pausing and cancelling downloads. When a required parameter is missing, these handlers
 * return getRequestFormatError, unlike the parameter errors used in the "apk" and "ad" modules.
 * unZip and copyFile switch to asynchronous work on ImageProcessor when a callbackName is given
 * and return success at once. Without it, they return the synchronous result. The two
 * download-progress handlers pass PlatformSystem's value through getJsonResult, while the others
 * wrap results with getRequestSuccess.
 */
package com.jalnoren.route.routetable;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.managers.ImageProcessor;
import com.jalnoren.utils.FileDirHelper;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.base.route.BBRouteFunction;
import com.ralbetec.jalnoren.base.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;

public class FileRoutes {

    /**
     * Every action here is filed under the module "file".
     */
    private static void registerAction(String actionName, BBRouteFunction action) {
        BBRoute.addAction("file", actionName, action);
    }

    public static void registerActions() {
        // Several route names differ from their handlers. "removeFileForThread" deletes a
        // directory given by dirPath, "removeFile" returns the delete result, "cancel" goes to
        // cancelDownload, and "downloadFile" goes to downloadFileWithKey.
        registerAction("unZip", FileRoutes::unzipFile);
        registerAction("copyAssets", FileRoutes::copyAssetsFile);
        registerAction("isExistInSDCard", FileRoutes::isExistInSdCard);
        registerAction("checkFileInFilesDir", FileRoutes::checkFileInFilesDir);
        registerAction("existsAssets", FileRoutes::existsAssetsFile);
        registerAction("assetsPathFiles", FileRoutes::getAssetsPathFiles);
        registerAction("removeDirectory", FileRoutes::removeDirectory);
        registerAction("removeFile", FileRoutes::removeFileWithResult);
        registerAction("deleteDir4SDCard", FileRoutes::deleteDirOnSdCard);
        registerAction("removeFileForThread", FileRoutes::removeDirectoryAsync);
        registerAction("download", FileRoutes::download);
        registerAction("removeApkFile", FileRoutes::removeApkFile);
        registerAction("getApkDlProgress", FileRoutes::getApkDlProgress);
        registerAction("cancel", FileRoutes::cancelDownload);
        registerAction("dlApk", FileRoutes::dlApk);
        registerAction("downloadFile", FileRoutes::downloadFileWithKey);
        registerAction("getDownloadProcess", FileRoutes::getDownloadProcess);
        registerAction("pauseDownloadFile", FileRoutes::pauseDownloadFile);
        registerAction("cancelDownloadFile", FileRoutes::cancelDownloadFile);
        registerAction("copyFile", FileRoutes::copyFile);
    }

    /**
     * 解压缩文件
     * 参数：
     * - filePath (String): 压缩文件的路径
     * - desPath (String): 解压缩后的目标路径
     * - type (int): 类型
     * - callbackName (String): 选填，有值时异步解压
     *
     *
     * @param request 请求
     */
    public static BBRouteResponse unzipFile(BBRouteRequest request) {
        String filePath = request.getStringParam("filePath", "");
        String desPath = request.getStringParam("desPath", "");
        // Both paths must be non-empty. type and callbackName are read only after this check.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(desPath)) {
            return BBRoute.getRequestFormatError();
        }
        // type defaults to 0 and reaches only the asynchronous path. The synchronous unzip call
        // never receives it.
        int mode = request.getIntParam("type", 0);
        String callbackName = request.getStringParam("callbackName", "");
        // A non-empty callbackName picks the asynchronous path. For example, callbackName
        // "onUnzip" returns success with no payload at once, while an empty one blocks until
        // PlatformSystem.unzip returns and sends back its result.
        if (!TextUtils.isEmpty(callbackName)) {
            ImageProcessor.getInstance().unzipAsync(filePath, desPath, callbackName, mode);
            return BBRoute.getRequestSuccess();
        } else {
            return BBRoute.getRequestSuccess(PlatformSystem.unzip(filePath, desPath));
        }
    }

    /**
     * copy assets 里面的文件到 sdcard 中
     * 参数：
     * - filePath (String): assets 里面的文件路径
     * - dir (String): 目标目录
     * - fileName (String): 文件名
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse copyAssetsFile(BBRouteRequest request) {
        String filePath = request.getStringParam("filePath", "");
        String dir = request.getStringParam("dir", "");
        String fileName = request.getStringParam("fileName", "");
        // All three of filePath, dir and fileName are required. No result from the copy is
        // reported.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            return BBRoute.getRequestFormatError();
        }
        PlatformSystem.copyAssets(filePath, dir, fileName);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 判断 SDCard 卡中是否存在一个文件
     * 参数：
     * - filePath (String): 文件路径
     *
     *
     * @param request 参数
     * @return true or false
     */
    public static BBRouteResponse isExistInSdCard(BBRouteRequest request) {
        String filePath = request.getStringParam("filePath", "");
        if (TextUtils.isEmpty(filePath)) {
            return BBRoute.getRequestFormatError();
        }
        // The existence check result is the payload. An empty path is rejected before
        // PlatformSystem is asked.
        return BBRoute.getRequestSuccess(PlatformSystem.isExistInSDCard(filePath));
    }

    /**
     * 检查 Files 目录下是否有这个文件
     * 参数：
     * - filePath (String): 文件路径
     *
     *
     * @param request 参数
     * @return true or false
     */
    public static BBRouteResponse checkFileInFilesDir(BBRouteRequest request) {
        String filePath = request.getStringParam("filePath", "");
        if (TextUtils.isEmpty(filePath)) {
            return BBRoute.getRequestFormatError();
        }
        // Same pattern as isExistInSdCard, but PlatformSystem's Files-directory check is used.
        return BBRoute.getRequestSuccess(PlatformSystem.checkFileInFilesDir(filePath));
    }

    /**
     * 校验 Assets 中的文件
     * 参数：
     * - filePath (String): 文件路径
     *
     *
     * @param request 参数
     * @return true or false
     */
    public static BBRouteResponse existsAssetsFile(BBRouteRequest request) {
        String filePath = request.getStringParam("filePath", "");
        if (TextUtils.isEmpty(filePath)) {
            return BBRoute.getRequestFormatError();
        }
        // Returns the result of PlatformSystem.existsAssets as the payload.
        return BBRoute.getRequestSuccess(PlatformSystem.existsAssets(filePath));
    }

    /**
     * 获取 Assets 中某个目录下的文件
     * 参数：
     * - dirPath (String): 目录路径
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse getAssetsPathFiles(BBRouteRequest request) {
        String dirPath = request.getStringParam("dirPath", "");
        // dirPath is not validated, so an absent value reaches listAssetsFiles as "".
        return BBRoute.getRequestSuccess(FileDirHelper.listAssetsFiles(dirPath));
    }

    /**
     * 删除某个目录（同步）
     * 参数：
     * - dirPath (String): 目录路径
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse removeDirectory(BBRouteRequest request) {
        String dirPath = request.getStringParam("dirPath", "");
        if (TextUtils.isEmpty(dirPath)) {
            return BBRoute.getRequestFormatError();
        }
        // Blocks until PlatformSystem.removeDirectory returns, then reports success without its
        // result.
        PlatformSystem.removeDirectory(dirPath);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 删除某个目录（异步）
     * 参数：
     * - dirPath (String): 目录路径
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse removeDirectoryAsync(BBRouteRequest request) {
        String dirPath = request.getStringParam("dirPath", "");
        if (TextUtils.isEmpty(dirPath)) {
            return BBRoute.getRequestFormatError();
        }
        // Uses the threaded variant, so success is returned without waiting for the delete.
        PlatformSystem.removeDirectoryThread(dirPath);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 删除某个文件（同步）
     * 参数：
     * - filePath (String): 文件路径
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse removeFileWithResult(BBRouteRequest request) {
        String filePath = request.getStringParam("filePath", "");
        if (TextUtils.isEmpty(filePath)) {
            return BBRoute.getRequestFormatError();
        }
        // Unlike removeApkFile, which calls the same method, this handler returns the delete
        // result as the payload.
        return BBRoute.getRequestSuccess(PlatformSystem.removeFile(filePath));
    }

    /**
     * 删除 sdcard 中的某个目录
     * 参数：
     * - dirPath (String): 目录路径
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse deleteDirOnSdCard(BBRouteRequest request) {
        String dirPath = request.getStringParam("dirPath", "");
        if (TextUtils.isEmpty(dirPath)) {
            return BBRoute.getRequestFormatError();
        }
        // Uses PlatformSystem's SD-card variant and does not report its outcome.
        PlatformSystem.deleteDir4SDCard(dirPath);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 复制文件
     * 参数：
     * - filePath (String): 文件路径
     * - desPath (String): 目标路径
     * - callbackName (String): 选填，有值时异步复制
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse copyFile(BBRouteRequest request) {
        String filePath = request.getStringParam("filePath", "");
        String desPath = request.getStringParam("desPath", "");
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(desPath)) {
            return BBRoute.getRequestFormatError();
        }
        String callbackName = request.getStringParam("callbackName", "");
        // Same switch as unzipFile: a callbackName sends the copy to ImageProcessor and returns at
        // once.
        if (!TextUtils.isEmpty(callbackName)) {
            ImageProcessor.getInstance().copyFileAsync(filePath, desPath, callbackName);
            return BBRoute.getRequestSuccess();
        } else {
            // The synchronous path returns the result of FileUtils.copy as the payload.
            return BBRoute.getRequestSuccess(FileUtils.copy(filePath, desPath));
        }
    }

    /**
     * 下载文件
     * 参数：
     * - url (String): 文件的下载地址
     * - savePath (String): 保存文件的路径
     * - suffixName (String): 文件的后缀名
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse download(BBRouteRequest request) {
        String url = request.getStringParam("url", "");
        String savePath = request.getStringParam("savePath", "");
        String suffixName = request.getStringParam("suffixName", "");
        // url, savePath and suffixName are all required before PlatformSystem.download is called.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath) || TextUtils.isEmpty(suffixName)) {
            return BBRoute.getRequestFormatError();
        }
        PlatformSystem.download(url, savePath, suffixName);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 删除Apk文件
     * 参数：
     * - filePath (String): 文件路径
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse removeApkFile(BBRouteRequest request) {
        String filePath = request.getStringParam("filePath", "");
        if (TextUtils.isEmpty(filePath)) {
            return BBRoute.getRequestFormatError();
        }
        // The result of removeFile is discarded here, so callers always see plain success.
        PlatformSystem.removeFile(filePath);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 获取 apk 的下载进度
     * 参数：
     * - url (String): 地址
     * - appKey (String): AppKey
     * - filePath (String): 选填，文件保存的路径
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse getApkDlProgress(BBRouteRequest request) {
        String url = request.getStringParam("url", "");
        String appKey = request.getStringParam("appKey", "");
        String filePath = request.getStringParam("filePath", "");
        // url and appKey are required, and filePath is optional.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appKey)) {
            return BBRoute.getRequestFormatError();
        }
        // An empty filePath selects the two-argument overload, and a given filePath selects the
        // three-argument one.
        if (TextUtils.isEmpty(filePath)) {
            return BBRoute.getJsonResult(PlatformSystem.getApkDlProgress(url, appKey));
        } else {
            return BBRoute.getJsonResult(PlatformSystem.getApkDlProgress(url, appKey, filePath));
        }
    }

    /**
     * 取消下载文件
     * 参数：
     * - filePath (String): 文件路径
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse cancelDownload(BBRouteRequest request) {
        String filePath = request.getStringParam("filePath", "");
        if (TextUtils.isEmpty(filePath)) {
            return BBRoute.getRequestFormatError();
        }
        // Only filePath is needed here, while cancelDownloadFile needs both filePath and spKey.
        PlatformSystem.cancel(filePath);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 下载 apk
     * 参数：
     * - url (String): 文件的下载地址
     * - appKey (String): AppKey
     * - adType (String): 广告类型
     * - rightNow (Boolean): 是否立即下载
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse dlApk(BBRouteRequest request) {
        String url = request.getStringParam("url", "");
        String appKey = request.getStringParam("appKey", "");
        String adType = request.getStringParam("adType", "");
        // rightNow defaults to false. It is read before validation, but it is used only if url,
        // appKey and adType are all non-empty.
        boolean rightNow = request.getBooleanParam("rightNow", false);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(adType)) {
            return BBRoute.getRequestFormatError();
        }
        PlatformSystem.dlApk(url, appKey, adType, rightNow);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 下载文件
     * 参数：
     * - url (String): 地址
     * - filePath (String): 文件路径
     * - spKey (String): spKey
     * - appKey (String): AppKey
     * - isInstallation (Boolean): 是否安装
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse downloadFileWithKey(BBRouteRequest request) {
        String url = request.getStringParam("url", "");
        String filePath = request.getStringParam("filePath", "");
        String spKey = request.getStringParam("spKey", "");
        String appKey = request.getStringParam("appKey", "");
        boolean isInstallation = request.getBooleanParam("isInstallation", false);
        // Only url, filePath and spKey are checked. appKey may be "" and is still passed on, and
        // isInstallation defaults to false.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(spKey)) {
            return BBRoute.getRequestFormatError();
        }
        PlatformSystem.downloadFile(url, filePath, spKey, appKey, isInstallation);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 获取下载进度
     * 参数：
     * - spKey (String): spKey
     *
     *
     * @param request 参数
     * @return 下载进度
     */
    public static BBRouteResponse getDownloadProcess(BBRouteRequest request) {
        String spKey = request.getStringParam("spKey", "");
        // Uses the same spKey field that downloadFileWithKey requires.
        if (TextUtils.isEmpty(spKey)) {
            return BBRoute.getRequestFormatError();
        }
        // The progress value goes through getJsonResult instead of being wrapped as a success
        // payload.
        return BBRoute.getJsonResult(PlatformSystem.getDownloadProcess(spKey));
    }

    /**
     * 暂停下载文件
     * 参数：
     * - filePath (String): 文件路径
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse pauseDownloadFile(BBRouteRequest request) {
        String filePath = request.getStringParam("filePath", "");
        if (TextUtils.isEmpty(filePath)) {
            return BBRoute.getRequestFormatError();
        }
        // Requires only filePath, and reports no outcome from the pause.
        PlatformSystem.pauseDownloadFile(filePath);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 取消下载文件
     * 参数：
     * - filePath (String): 文件路径
     * - spKey (String): spKey
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse cancelDownloadFile(BBRouteRequest request) {
        String filePath = request.getStringParam("filePath", "");
        String spKey = request.getStringParam("spKey", "");
        // Both filePath and spKey must be non-empty; otherwise nothing is cancelled.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(spKey)) {
            return BBRoute.getRequestFormatError();
        }
        PlatformSystem.cancelDownloadFile(filePath, spKey);
        return BBRoute.getRequestSuccess();
    }


}
