/*
 * Keeps a downloadable framework package up to date and overlays its files onto a framework
 * directory chosen by the caller. init first moves any package unpacked by an earlier run from the
 * "bbf-new" folder into "bbf". It then asks the server for the latest version and url, and if the
 * version differs from the one in "bbf", it downloads and unzips the package into "bbf-new" for
 * the next init to move. updateFramework copies files from "bbf" over matching paths in the target
 * directory, backing up the originals and holding a lock file while copying. The static fields
 * sIsInitializing, sInitTryCount and sIsOversea are shared by init and retryInit, and every
 * outcome goes to the optional EventReporter.
 */
package com.ralbetec.jalnoren.jianmu;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.android.util.ZipUtils;
import com.ralbetec.jalnoren.jianmu.load.CloudsInfoLoader;
import com.ralbetec.jalnoren.jianmu.network.NetworkHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类功能介绍:框架更新
 */
public class FrameworkUpdater {

    private static final String TAG = "JianMu";


    /**
     * Name of the plain-text version file: getFrameworkVersion reads it from a framework folder,
     * and updateFramework writes it into the target folder after copying.
     */
    private static final String VERSION_FILE_NAME = "f.v";//版本文件名


    /**
     * Folder under the app files dir that holds the downloaded package in use; updateFramework
     * copies from it.
     */
    private static final String FRAMEWORK_SAVED = "bbf";//已保存的框架目录名

    /**
     * Staging folder that the download is unzipped into; the next init moves it onto the saved
     * folder.
     */
    private static final String FRAMEWORK_NEW = "bbf-new";//新版框架包目录名

    /**
     * Created in the target folder before files are overwritten and deleted once every copy
     * succeeds; a failed copy returns before the delete, so the file stays behind.
     */
    private static final String LOCK_FILE = "update.lock";//锁文件名

    /**
     * In minutes, since retryInit passes it with TimeUnit.MINUTES.
     */
    private static final int RETRY_DELAY = 5;//重新请求连接延迟


    /**
     * retryInit schedules another init only while sInitTryCount is below this, so after the third
     * counted init no further retry is scheduled.
     */
    private static final int MAX_INIT_COUNT = 3;

    private static final String EVENT_UPDATE_WARNING = "BBF更新异常";

    private static final String EVENT_UPDATE_FAIL = "BBF更新失败";

    /**
     * Keys of the maps built by getData and getInitSuccessData for EventReporter.
     */
    private static final String PARAM_STEP = "step";

    private static final String PARAM_REASON = "reason";

    private static final String PARAM_DETAIL = "detail";


    /**
     * Stops init from starting while an earlier run is still in progress; each terminal branch of
     * the asynchronous request and download chain sets it back to false.
     */
    private static boolean sIsInitializing;

    /**
     * Counts init runs that get past the guard and is never reset; it drives the retry limit and
     * the attempt suffix in reported steps.
     */
    private static int sInitTryCount;


    private static final String EVENT_INIT_WARNING = "BBF更新初始化异常";
    private static final String EVENT_INIT_FAIL = "BBF更新初始化失败";
    private static final String EVENT_INIT_SUCCESS = "BBF更新初始化成功";

    private static final String STEP_BACK_UP = "备份自带框架";
    private static final String STEP_CHECK_REMOTE = "获取最新框架信息";
    private static final String STEP_DOWNLOAD = "下载新版框架包";
    private static final String STEP_GENERATE_NEW_LIB = "合并生成新框架内容";
    private static final String STEP_GET_LOCAL_VERSION = "获取本地框架包版本";
    private static final String STEP_UPDATE_LOCAL_NEW_VERSION = "更新本地已下载新框架";
    private static final String STEP_CHECK_UPDATE_NEEDED = "校验是否需要更新";


    /**
     * Stored so a delayed retry calls init with the same overseas flag as the run that failed.
     */
    private static boolean sIsOversea;

    /**
     * The detail key is only added when detail is non-null, so the map then holds just the step
     * and the reason.
     */
    private static Map<String, String> getData(String step, String reason, String detail) {
        Map<String, String> data = new HashMap<>();
        data.put(PARAM_STEP, step);
        data.put(PARAM_REASON, reason);
        if (detail != null) {
            data.put(PARAM_DETAIL, detail);
        }
        return data;
    }

    /**
     * For example, STEP_DOWNLOAD on the second attempt gives "下载新版框架包-第2次".
     */
    private static String getInitStepWithSuffix(String step) {
        return step + "-第" + sInitTryCount + "次";
    }


    /**
     * On success the step value is the attempt number itself, for example "3".
     */
    private static Map<String, String> getInitSuccessData(String reason) {
        Map<String, String> data = new HashMap<>();
        data.put(PARAM_STEP, Integer.toString(sInitTryCount));
        data.put(PARAM_REASON, reason);
        return data;
    }


    /**
     * A missing version file yields Version("") with no error, so callers compare against an empty
     * version. A null read or any exception yields an error Version instead. The stream is closed
     * in finally on every path.
     */
    private static Version getFrameworkVersion(File frameworkDir) {
        File file = new File(frameworkDir, VERSION_FILE_NAME);
        if (!file.exists()) {
            return new Version("");
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            String version = JianMuHelper.readFile(in, StandardCharsets.UTF_8);
            if (version == null) {
                return new Version(new Exception("读取文件失败"));
            } else {
                return new Version(version);
            }
        } catch (Exception e) {
            return new Version(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Same as the three-argument form with isOversea set to false.
     */
    public static void init(final String spgHost,
                            final EventReporter reporter) {
        init(spgHost, reporter, false);
    }


    /**
     * The lock only covers the synchronous part: the network callbacks run after this returns and
     * clear sIsInitializing themselves.
     */
    public static synchronized void init(final String spgHost,
                            final EventReporter reporter, boolean isOversea) {
        sIsOversea = isOversea;
        String host;
        // Adds a trailing slash so the endpoint path can be appended directly, for example "api"
        // becomes "api/MiniProgram/Config/Get".
        if (!spgHost.endsWith("/")) {
            host = spgHost + "/";
        } else {
            host = spgHost;
        }

        if (sIsInitializing) {//正在初始化时不重复执行
            return;
        }

        CloudsInfoLoader.fetch(host, isOversea);

        sIsInitializing = true;

        // Incremented before any work, so failed runs and scheduled retries all count toward
        // MAX_INIT_COUNT.
        sInitTryCount++;

        //用已下载的新版框架替换本地框架
        final Context context = BBModuleManager.getContext();
        final File newDir = new File(context.getFilesDir(), FRAMEWORK_NEW);
        final File dir = new File(context.getFilesDir(), FRAMEWORK_SAVED);

        // Promotion happens before the remote check, so the version comparison below sees the
        // package downloaded last time. If clearing or moving fails, init stops without scheduling
        // a retry.
        if (newDir.exists()) {
            if (dir.exists()) {
                if (!FileUtils.deleteAllInDir(dir)) {
                    L.e(TAG, "初始化失败，删除本地旧框架目录失败");
                    if (reporter != null) {
                        reporter.event(EVENT_INIT_FAIL, getData(getInitStepWithSuffix(STEP_UPDATE_LOCAL_NEW_VERSION), "删除本地旧框架目录失败", null));
                    }
                    sIsInitializing = false;
                    return;
                }
            }
            if (!FileUtils.move(newDir, dir)) {
                L.e(TAG, "初始化失败，移动本地已下载框架目录失败");
                if (reporter != null) {
                    reporter.event(EVENT_INIT_FAIL, getData(getInitStepWithSuffix(STEP_UPDATE_LOCAL_NEW_VERSION), "移动本地已下载框架包失败", null));
                }
                sIsInitializing = false;
                return;
            } else {
                L.d(TAG, "更新本地已下载框架包成功");
            }
        } else {
            L.d(TAG, "本地不含已下载新版框架包需要更新");
        }

        L.d(TAG, "获取最新框架信息...");

        // The config endpoint is asked for the entry with Code=UpgradeFramework.
        Map<String, Object> params = new HashMap<>();
        params.put("Code", "UpgradeFramework");
        NetworkHelper.get(host + "MiniProgram/Config/Get", params, new NetworkHelper.RequestResult() {
            @Override
            public void onResult(String response) {
                // An empty response counts as success and no retry is scheduled.
                if (TextUtils.isEmpty(response)) {
                    L.d(TAG, "初始化完毕，接口未返回有效最新框架信息，无需更新");
                    if (reporter != null) {
                        reporter.event(EVENT_INIT_SUCCESS, getInitSuccessData("接口未返回有效最新框架信息"));
                    }
                    sIsInitializing = false;
                    return;
                } else {
                    L.d(TAG, response);
                }
                final String url;
                final String versionCode;

                try {
                    JSONObject json = new JSONObject(response);
                    // optString returns "" when the key is missing, and that means there is
                    // nothing to update. getString for url throws JSONException when url is
                    // missing, and that is handled as a parse failure.
                    versionCode = json.optString("versionCode");
                    if (TextUtils.isEmpty(versionCode)) {
                        L.d(TAG, "初始化完毕，无在线框架版本，无需更新");
                        if (reporter != null) {
                            reporter.event(EVENT_INIT_SUCCESS, getInitSuccessData("无在线框架版本"));
                        }
                        sIsInitializing = false;
                        return;
                    }
                    url = json.getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                    L.e(TAG, "初始化失败，解析最新框架信息失败 " + e.getMessage());
                    if (reporter != null) {
                        reporter.event(EVENT_INIT_FAIL, getData(getInitStepWithSuffix(STEP_CHECK_REMOTE), "解析最新框架信息失败", e.getMessage()));
                    }
                    sIsInitializing = false;
                    return;
                }
                // Uses exact string equality rather than needToUpdate, so any remote version
                // different from the saved one triggers a download. A missing version file reads
                // as "", which never matches here because an empty versionCode has already
                // returned.
                if (dir.exists()) {//如果本地已下载框架包存在，判断是否为最新
                    Version savedVersion = getFrameworkVersion(dir);
                    // An unreadable local version is only reported as a warning, and the download
                    // goes ahead.
                    if (savedVersion.error != null) {
                        L.w(TAG, "初始化异常，解析本地框架包版本失败，按本地包不存在处理");
                        savedVersion.error.printStackTrace();
                        if (reporter != null) {
                            reporter.event(EVENT_INIT_WARNING, getData(getInitStepWithSuffix(STEP_GET_LOCAL_VERSION), "从框架包中读取版本文件内容失败", savedVersion.error.getMessage()));
                        }
                    } else {
                        if (savedVersion.version.equals(versionCode)) {
                            L.d(TAG, "初始化完毕，" + savedVersion.version + "已经是最新版框架，无需更新");
                            if (reporter != null) {
                                reporter.event(EVENT_INIT_SUCCESS, getInitSuccessData("已经是最新框架"));
                            }
                            sIsInitializing = false;
                            return;
                        } else {
                            L.d(TAG, "本地框架版本=" + savedVersion.version + "，需要更新");
                        }
                    }
                }

                //下载及解压
                L.d(TAG, "下载最新框架包...");
                // The result of mkdirs is not checked; a folder that cannot be created shows up as
                // a download error.
                String cachePath = SDCardUtils.getBaseFilePath(BBModuleManager.getContext());
                File savePathDir = new File(cachePath);
                if (!savePathDir.exists()) {
                    savePathDir.mkdirs();
                }
                // The fixed file name means each download overwrites the same zip path.
                NetworkHelper.download(url, new File(savePathDir, "bbf-download.zip").getAbsolutePath(), new NetworkHelper.DownloadResult() {
                    @Override
                    public void onResult(File file) {
                        try {
                            // The unzipped files stay in the staging folder until the next init
                            // moves them. On failure the staging folder is removed so that a
                            // partial unzip is never moved into place.
                            ZipUtils.unzipFile(file, newDir);
                            L.d(TAG, "初始化完毕，框架包下载解压成功");
                            if (reporter != null) {
                                reporter.event(EVENT_INIT_SUCCESS, getInitSuccessData("框架包更新成功"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            L.e(TAG, "初始化失败，解压框架包到内置存储失败 " + e.getMessage());
                            FileUtils.deleteAllInDir(newDir);
                            newDir.delete();
                            if (reporter != null) {
                                reporter.event(EVENT_INIT_FAIL, getData(getInitStepWithSuffix(STEP_DOWNLOAD), "解压框架包到内置存储失败", e.getMessage()));
                            }
                        }
                        // The zip is deleted whether unzipping succeeded or failed.
                        if (!file.delete()) {
                            L.w(TAG, "初始化异常，删除下载框架包失败");
                            if (reporter != null) {
                                reporter.event(EVENT_INIT_WARNING, getData(getInitStepWithSuffix(STEP_DOWNLOAD), "删除下载框架包失败", null));
                            }
                        }
                        sIsInitializing = false;
                    }

                    @Override
                    public void onError(String code, String message) {
                        L.e(TAG, "初始化失败，下载最新框架包失败 " + code + " " + message);
                        if (reporter != null) {
                            reporter.event(EVENT_INIT_FAIL, getData(getInitStepWithSuffix(STEP_DOWNLOAD), code, message));
                        }
                        sIsInitializing = false;
                        // Passes the original spgHost; init adds the trailing slash again.
                        retryInit(spgHost, reporter);
                    }
                });
            }

            @Override
            public void onError(String code, String message) {
                sIsInitializing = false;
                // Code "-1" is treated as the server having no matching framework and is reported
                // as success without a retry; any other code is a failure and schedules a retry.
                if ("-1".equals(code)) {
                    L.d(TAG, "无匹配的框架需要更新，resultMessage = " + message);
                    if (reporter != null) {
                        reporter.event(EVENT_INIT_SUCCESS, getInitSuccessData("无匹配框架"));
                    }
                } else {
                    L.e(TAG, "初始化失败，获取最新框架信息失败 " + code + " " + message);
                    if (reporter != null) {
                        reporter.event(EVENT_INIT_FAIL, getData(getInitStepWithSuffix(STEP_CHECK_REMOTE), code, message));
                    }

                    retryInit(spgHost, reporter);
                }
            }
        });
    }

    /**
     * If attempts remain, waits RETRY_DELAY minutes on a timer and then calls init on the io
     * scheduler with the stored overseas flag. For example, a failure on run 1 or 2 schedules a
     * retry, while a failure on run 3 stops there.
     */
    private static synchronized void retryInit(final String spgHost, final EventReporter reporter) {
        if (sInitTryCount < MAX_INIT_COUNT) {
            L.d(TAG, "未达到重试上限，5分钟后重试初始化框架更新");
            //五分钟后重试初始化
            Observable.timer(RETRY_DELAY, TimeUnit.MINUTES)
                .observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    L.d(TAG, "重试初始化框架更新，已尝试次数 " + sInitTryCount);
                    init(spgHost, reporter, sIsOversea);
                }
            });
        } else {
            L.d(TAG, "已达到最大尝试次数，不再重试初始化");
        }
    }


    /**
     * Depth-first and recursive, adding regular files only; a non-directory argument adds nothing.
     */
    private static void getFiles(File file, List<File> list) {
        if (file.isDirectory()) {
            for (File sub : file.listFiles()) {
                if (sub.isFile()) {
                    list.add(sub);
                } else if (sub.isDirectory()) {
                    getFiles(sub, list);
                }
            }
        }
    }


    /**
     * Returns false only when overwriting a target file fails. Every skip, warning or success
     * returns true, so the caller can go on using the target folder.
     */
    public static boolean updateFramework(String targetDir, final EventReporter reporter) {
        //------------------------------验证是否需要更新
        File dir = new File(BBModuleManager.getContext().getFilesDir(), FRAMEWORK_SAVED);
        // With no saved package there is nothing to apply.
        if (!dir.exists()) {
            L.d(TAG, "不更新，本地不含已下载的框架包");
            return true;
        }
        Version localVersion = getFrameworkVersion(dir);
        if (localVersion.error != null) {
            L.e(TAG, "更新异常，无法解析框架包版本，按不含框架包处理");
            localVersion.error.printStackTrace();
            if (reporter != null) {
                reporter.event(EVENT_UPDATE_WARNING, getData(STEP_GET_LOCAL_VERSION, "从框架包中读取版本文件内容失败", localVersion.error.getMessage()));
            }
            return true;
        }
        L.d(TAG, "已下载框架包版本 " + localVersion.version);
        // If the target has no version file, this reads as "", which counts as older than any
        // non-empty downloaded version.
        Version newVersion = getFrameworkVersion(new File(targetDir));
        // If the target version cannot be read, the files are still overwritten.
        if (newVersion.error != null) {
            newVersion.error.printStackTrace();
            L.w(TAG, "获取本地包内框架版本失败，按不含版本文件处理");
            if (reporter != null) {
                reporter.event(EVENT_UPDATE_WARNING, getData(STEP_CHECK_UPDATE_NEEDED, "获取本地包内框架版本失败", newVersion.error.getMessage()));
            }
        } else {
            try {
                // Called on the target version with the downloaded one as the argument, so it is
                // true when the downloaded package is newer. For example, target "1.2.9" and
                // downloaded "1.2.10" give true. Any exception thrown by the comparison falls
                // through to the copy.
                if (!newVersion.needToUpdate(localVersion)) {
                    L.d(TAG, "包内已经是最新框架，无需更新");
                    return true;
                } else {
                    L.d(TAG, "本地包内框架版本 " + newVersion.version + "，不是最新的，需要更新");
                }
            } catch (Exception e) {
                L.e(TAG, "判断是否需要更新失败，按版本不一致处理");
                L.e(e);
                if (reporter != null) {
                    reporter.event(EVENT_UPDATE_WARNING, getData(STEP_CHECK_UPDATE_NEEDED, "判断是否需要更新失败", newVersion.version + "\n" + localVersion.version + "\n" + e.getMessage()));
                }
            }
        }
        //-------------------------------------执行替换
        //2.获取目标框架包文件列表
        String localBundle = new File(targetDir).getAbsolutePath();
        List<File> files = new LinkedList<>();
        getFiles(dir, files);

        //3.获取目标框架文件列表
        Map<File, File> targets = new HashMap<>();
        // The relative path keeps its leading separator, for example bbf/js/a.js becomes
        // "/js/a.js", which is then appended directly to the target folder path.
        int rootPathLen = dir.getAbsolutePath().length();
        File bakDir = new File(localBundle, "bak");
        for (File file : files) {
            String relativePath = file.getAbsolutePath().substring(rootPathLen);
            File src = new File(localBundle + relativePath);
            // Only files that already exist in the target are overwritten; files that appear only
            // in the download are ignored.
            if (src.exists()) {
                //备份文件
                File bak = new File(bakDir.getAbsolutePath() + relativePath);
                // Makes a backup only when none exists yet, so the first original copy is kept
                // across updates. A failed backup stops before any file is overwritten.
                if (!bak.exists()) {
                    if (!FileUtils.copy(src, bak)) {
                        L.w(TAG, "无法更新，备份自带框架文件失败");
                        if (reporter != null) {
                            reporter.event(EVENT_UPDATE_WARNING, getData(STEP_BACK_UP, "复制失败", relativePath));
                        }
                        return true;
                    }
                }
                targets.put(file, src);
            }
        }
        // Nothing in the target matched the package, so no lock is taken.
        if (targets.isEmpty()) {
            L.d(TAG, "无需更新，" + localBundle + " 不含框架");
            return true;
        }

        //4.加锁，替换文件
        File lockFile = new File(localBundle, LOCK_FILE);
        // A lock file left over from before is reused and not treated as an error.
        if (!lockFile.exists()) {
            try {
                if (!lockFile.createNewFile()) {
                    L.w(TAG, "更新异常，创建lock文件失败");
                    if (reporter != null) {
                        reporter.event(EVENT_UPDATE_WARNING, getData(STEP_GENERATE_NEW_LIB, "锁定失败", "返回false"));
                    }
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
                L.w(TAG, "无法更新，创建lock文件失败");
                if (reporter != null) {
                    reporter.event(EVENT_UPDATE_WARNING, getData(STEP_GENERATE_NEW_LIB, "锁定失败", e.getMessage()));
                }
                return true;
            }
        }

        // HashMap iteration order is unspecified. If a copy fails, the earlier copies stay
        // overwritten and the method returns false.
        for (Map.Entry<File, File> entry : targets.entrySet()) {
            if (!FileUtils.copy(entry.getKey(), entry.getValue())) {
                L.e(TAG, "框架文件" + entry.getKey().getName() + "覆盖失败");
                if (reporter != null) {
                    reporter.event(EVENT_UPDATE_FAIL, getData(STEP_GENERATE_NEW_LIB, "复制文件失败", "文件名 " + entry.getKey().getName()));
                }
                return false;
            }
        }
        if (!lockFile.delete()) {
            L.w(TAG, "更新异常，删除lock文件失败");
            if (reporter != null) {
                reporter.event(EVENT_UPDATE_WARNING, getData(STEP_GENERATE_NEW_LIB, "解锁失败", "返回false"));
            }
        }
        L.d(TAG, "文件替换完毕");

        // The version file is written last, so the next call finds the target equal to the
        // downloaded version and skips the copy. A non-null result from writeFile is reported as a
        // write failure, but the method still returns true.
        File versionFile = new File(localBundle, VERSION_FILE_NAME);
        String result = JianMuHelper.writeFile(versionFile, localVersion.version, StandardCharsets.UTF_8);
        if (result != null && reporter != null) {
            reporter.event(EVENT_UPDATE_WARNING, getData(STEP_GENERATE_NEW_LIB, "写入版本文件失败", null));
        }
        L.d(TAG, "替换成功，框架包更新完毕");
        return true;
    }

    //本地框架包版本
    private static class Version {
        String version;
        Exception error;

        Version(String version) {
            this.version = version;
        }
        Version(Exception error) {
            this.error = error;
        }

        //other版本比当前新，返回true
        private boolean needToUpdate(Version other) {//只有other必须比此版本新，才返回true
            String[] currents = this.version.split("[.-]");
            String[] others = other.version.split("[.-]");
            int differ = 0;
            for (int i = 0; i < currents.length; i++) {
                String next = others[i];
                differ = next.length() - currents[i].length();
                if (differ != 0) {
                    break;
                }
                differ = next.compareTo(currents[i]);
                if (differ != 0) {
                    break;
                }
            }
            // A longer version that shares every compared segment counts as newer, for example
            // other "1.2.1" against this "1.2".
            if (differ == 0 && others.length > currents.length) {
                differ = 1;
            }
            if (differ > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Gets one of the EVENT_ names plus a map from getData or getInitSuccessData. Every call site
     * checks for null, so callers may pass a null reporter.
     */
    public interface EventReporter {
        void event(String type, Map<String, String> data);
    }
}
