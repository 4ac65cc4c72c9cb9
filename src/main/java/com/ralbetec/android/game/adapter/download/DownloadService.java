/*
 * Handles the bridge method "downloadFile": it checks connectivity, reads url and filePath from
 * the JSON arguments, picks a destination file and starts a download whose callbacks send the
 * reply. Without filePath the file gets a random name in the tmp folder and the reply carries
 * "tempFilePath". With a filePath, the path is joined to the game folder, refused if its canonical
 * form leaves that folder, and echoed back as "filePath". Any other method is answered as not
 * implemented.
 */
package com.ralbetec.android.game.adapter.download;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.offline.OfflineModeHelper;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.okhttpdownload.OkHttpDownloadListener;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadService implements MethodCallHandler {
    private final static String TAG = "自研--DownloadService";
    private final OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Both folders are read once when the object is built, and the tmp folder is derived from the
     * game folder only here, so later changes have to go through setFloder.
     */
    private String gameFloder = BBGame.getInstance().getGamePath(null);
    private String gameTmpFloder = gameFloder + File.separator + "tmp";

    /**
     * Sets both folders as given without deriving one from the other. downloadSuccess strips
     * gameFloder's length from tmp paths, so the tmp folder passed here should lie inside the game
     * folder.
     */
    public void setFloder(String gameFloder, String gameTmpFloder) {
        this.gameFloder = gameFloder;
        this.gameTmpFloder = gameTmpFloder;
    }

    @Override
    public void onMethodCall(String method, String args, InvokeResult result) {
        switch (method) {
            case "downloadFile":
                if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
                    if (result != null) {
                        result.error("NO_REPORT", "无网络", obtainErrorCodeDetail());
                    }
                    return;
                }
                try {
                    JSONObject jsonArgs = new JSONObject(args);
                    // optString does not throw on a missing key. An absent url therefore fails the
                    // empty check below just as an empty one does, and an absent filePath selects
                    // the tmp-name branch.
                    final String url = jsonArgs.optString("url");
                    final String fileName = jsonArgs.optString("filePath");
                    if (TextUtils.isEmpty(url)) {
                        result.error("PARAM", "url null", null);
                        return;
                    }
                    final String filePath;
                    // With no filePath given, the name is 10 random characters, then the
                    // millisecond clock, then the extension from the last "." in the url's last
                    // path segment, if it has one. For
                    // example, ".../a.png" becomes tmp/aB3dE6gH9k<millis>.png.
                    if (TextUtils.isEmpty(fileName)) {
                        FileUtils.createOrExistsDir(gameTmpFloder);
                        // Everything after the last "/" is taken as the name, so a query string
                        // stays in the extension: "a.png?v=2" yields ".png?v=2".
                        String urlName = getNameFromUrl(url);
                        int dotIndex = urlName.lastIndexOf(".");
                        filePath = gameTmpFloder + File.separator + getRandomString(10) + (dotIndex >= 0 ? urlName.substring(dotIndex) : "");
                    } else {
                        // A leading separator is not doubled: with gameFloder "/g", both
                        // "/img/a.png" and "img/a.png" become "/g/img/a.png".
                        if (fileName.startsWith(File.separator)) {
                            FileUtils.createOrExistsDir(gameFloder);
                            filePath = gameFloder + fileName;
                        } else {
                            FileUtils.createOrExistsDir(gameFloder);
                            filePath = gameFloder + File.separator + fileName;
                        }
                        // The check runs on the joined path, so a name like "../x" that climbs out
                        // of the game folder is refused before any download starts.
                        if (!isInsideFolder(gameFloder, filePath)) {
                            result.error("PARAM", "filePath invalid", null);
                            return;
                        }
                    }

                    DownloadManager.okhttpSimpleDownload(url, filePath, new OkHttpDownloadListener() {
                        @Override
                        public void onDownloadSuccess(File path) {
                            // A reported success with no file on disk is routed through
                            // onDownloadFailed, so it gets the same error mapping as a real
                            // failure (code "555").
                            if (!FileUtils.isFileExists(path)) {
                                onDownloadFailed(new Exception("文件下载失败"));
                                return;
                            }
                            downloadSuccess(fileName, filePath, result);
                        }

                        @Override
                        public void onDownloading(int progress) {

                        }

                        @Override
                        public void onDownloadFailed(Exception e) {
                            downloadFailure(filePath, e, result);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    result.error("PARAM", e.getMessage(), null);
                }
                break;
            default:
                result.notImplemented();
        }
    }

    /**
     * Builds the success reply. For a tmp download the key is "tempFilePath", holding the path
     * relative to the game folder without a leading separator: gameFloder "/g" and filePath
     * "/g/tmp/x.png" give "tmp/x.png". Otherwise the key is "filePath" and the caller's own value
     * is returned unchanged.
     */
    private void downloadSuccess(String fileName, String filePath, InvokeResult result) {
        Map<String, String> resultMap = new HashMap<>();
        if (TextUtils.isEmpty(fileName)) {
            String replaceTempFilePath = filePath.substring(gameFloder.length());
            resultMap.put("tempFilePath", replaceTempFilePath.startsWith(File.separator) ? replaceTempFilePath.substring(1) : replaceTempFilePath);
        } else {
            resultMap.put("filePath", fileName);
        }

        JSONObject jsonObject = new JSONObject(resultMap);
        result.success(jsonObject.toString());
    }

    /**
     * Logs the exception, then maps it to a reply. SocketTimeoutException and UnknownHostException
     * become NO_REPORT errors with the offline detail. Anything else becomes code "555" with the
     * target path appended to the message. A null result only skips the reply.
     */
    private void downloadFailure(String filePath, Exception e, InvokeResult result) {
        L.e(TAG, e);
        if (result != null) {
            if (e instanceof SocketTimeoutException) {
                result.error("NO_REPORT", "超时", obtainErrorCodeDetail());
            } else if (e instanceof UnknownHostException) {
                result.error("NO_REPORT", "无网络", obtainErrorCodeDetail());
            } else {
                result.error("555", e.getMessage() + "filepath: " + filePath, null);
            }
        }
    }

    /**
     * Detail sent with every NO_REPORT error: "allowed_true" when OfflineModeHelper enables
     * offline download, otherwise null.
     */
    private String obtainErrorCodeDetail() {
        String detailDesc;
        if (!OfflineModeHelper.enableOfflineDownload()) {
            detailDesc = null;
        } else {
            detailDesc = "allowed_true";
        }
        return detailDesc;
    }

    private String getRandomString(int length) { //length表示随机字符部分的长度，末尾另加时间戳
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        sb.append(System.currentTimeMillis());
        return sb.toString();
    }

    /**
     * Both paths are canonicalized, and the target passes if it is the folder itself or lies below
     * it. Appending the separator keeps "/g2/x" from passing as inside "/g". An IOException counts
     * as outside, which the caller reports as an invalid path.
     */
    private boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder, "").getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void ensureExistDir(File file) throws IOException {
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    /**
     * With no "/" in the url, lastIndexOf gives -1, so the whole url is returned.
     */
    private String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    @Override
    public void onDestroy() {

    }
}
