/*
 * Static entry points that the engine calls for platform work, each handing the work to a helper
 * or the Android API. State is kept in static fields: the back camera with its position and open
 * flag, a map from sound ids to prepared MediaPlayer objects with a running id counter, the id of
 * the recording's playback, and the mute-listen flag. Downloads are looked up in DownloadManager
 * by save path or by package. A save path can also be kept in LocalStorage under a caller's key,
 * so getDownloadProcess and cancelDownloadFile can find it later. Download state is reported as
 * the JSON text that progress builds.
 */
package com.jalnoren.bbmodule.system.jni;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;
import androidx.core.content.pm.PackageInfoCompat;

import com.google.gson.JsonObject;
import com.jalnoren.app.App;
import com.jalnoren.managers.ImageProcessor;
import com.jalnoren.managers.SharePlatformManager;
import com.jalnoren.plugin.adbase.interstitial.InterstitialAd;
import com.jalnoren.plugins.facade.CameraPlugin;
import com.jalnoren.plugins.facade.DecibelRecorder;
import com.jalnoren.plugins.facade.FileDownloader;
import com.jalnoren.plugins.facade.VibratorPlugin;
import com.jalnoren.plugins.facade.VideoViewFacade;
import com.jalnoren.utils.AgeUtils;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LocalStorage;
import com.jalnoren.utils.MarketJumpUtils;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

import org.xutils.ex.DbException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The platform calls of the engine's route tables: files, other apps and markets, downloads,
 * camera, vibration, sounds and recording, each handed on to the app's own helpers.
 */
public class PlatformSystem {

    private static final String TAG = "PlatformSystem";
    /** Request codes of the system's installer and uninstaller, whose results PluginActivity handles. */
    private static final int REQUEST_INSTALL = 8420;
    private static final int REQUEST_UNINSTALL = 8402;

    /**
     * The back camera opened through the Camera API; it stays null while closed or while the front
     * camera is in use.
     */
    private static Camera camera;
    /**
     * The last position asked for; switchCamera stores it here even while the camera is closed.
     */
    private static int cameraPosition;
    private static boolean cameraOpen;
    /**
     * A ConcurrentHashMap, so iterating keySet while stopSound removes entries throws no
     * ConcurrentModificationException.
     */
    private static final Map<Integer, MediaPlayer> sounds = new ConcurrentHashMap<>();
    /**
     * Ids start at 1 and only grow, so -1 is never a sound id.
     */
    private static int lastSoundId;
    /**
     * Holds -1 until a recording is played, and again when playRecord fails; stopSound(-1) does
     * nothing.
     */
    private static int recordSoundId = -1;
    private static boolean muteListen;

    private static Context context() {
        return AppContextHolder.getContext();
    }

    private static boolean granted(String permission) {
        // Context.checkSelfPermission is available from API 23.
        return context().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    // ads
    public static void marketNativeTime(String from) {
        LogUtil.i(TAG, "interstitial asked from " + from);
    }

    public static void showNative(boolean isLoading) {
        InterstitialAd.INSTANCE.showLoadingInterstitial(isLoading);
    }

    public static boolean isNativeLoaded(String from) {
        return InterstitialAd.INSTANCE.isLoaded(true);
    }

    // apps and markets
    public static boolean isWXInstalled() {
        return ApkUtil.isInstalled("com.tencent.mm");
    }

    public static boolean isQQInstalled() {
        return ApkUtil.isInstalled("com.tencent.mobileqq");
    }

    public static boolean checkSamsungMarket() {
        return MarketJumpUtils.isSamsungStoreInstalled();
    }

    public static boolean checkXiaoMiMarket() {
        return MarketJumpUtils.isXiaomiMarketInstalled();
    }

    /** Some app on the device opens market links. */
    public static boolean checkDownloadMarket() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context().getPackageName()));
        return !context().getPackageManager().queryIntentActivities(market, 0).isEmpty();
    }

    /** The versionCode of an installed package; 0 when it is not installed. */
    public static int getApkVersionCode(String appKey) {
        try {
            // Long version codes are cut to int; a package that isn't installed gives 0.
            return (int) PackageInfoCompat.getLongVersionCode(context().getPackageManager().getPackageInfo(appKey, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void launchApp(String appKey, boolean isCleanup) {
        ApkUtil.launchApp(appKey, isCleanup);
    }

    /** Installs the APK that the download module has fetched for the package. */
    public static void installApk(String appKey) {
        // The task is found by package name, which downloadFile sets only for installer downloads;
        // with no task nothing happens.
        DownloadInfo task = DownloadManager.getDownloadInfoByPackageName(appKey);
        if (task != null) {
            install(task.getFileSavePath(), appKey, "");
        }
    }

    public static void install(String filePath, String appKey, String type) {
        Activity activity = AppContextHolder.getTopActivity();
        // Nothing starts without a top activity to receive the result or without a regular file at
        // the path.
        if (activity == null || !new File(filePath).isFile()) {
            LogUtil.w(TAG, "nothing to install for " + appKey);
            return;
        }
        // The file goes out as a content URI under the authority <package>.fileprovider, which the
        // installer can read through FLAG_GRANT_READ_URI_PERMISSION; getUriForFile throws when the
        // path lies outside the provider's configured paths.
        Uri apk = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(filePath));
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(apk, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), REQUEST_INSTALL);
    }

    public static void uninstallApp(String appKey) {
        Activity activity = AppContextHolder.getTopActivity();
        if (activity == null) {
            return;
        }
        App.getAppState().uninstallPackage = appKey;
        activity.startActivityForResult(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + appKey)), REQUEST_UNINSTALL);
    }

    public static void joinQQGroup() {
        AgeUtils.openQqChat();
    }

    public static void giveMePraise(String appKey) {
        MarketJumpUtils.jumpToMarket(appKey);
    }

    /** Shares the image, or else the image at the url, by saving it to the album. */
    public static void shareOne(int platform, String title, String text, String imagePath, String url, int a, int b) {
        // An image path wins over a url, and with neither nothing is shared; the platform number
        // goes on as text.
        if (!TextUtils.isEmpty(imagePath)) {
            SharePlatformManager.getInstance().shareImageFile(imagePath, String.valueOf(platform));
        } else if (!TextUtils.isEmpty(url)) {
            SharePlatformManager.getInstance().shareUrl(url, String.valueOf(platform));
        }
    }

    public static void playBoxMovie(String filePath) {
        VideoViewFacade.playBoxMovie(filePath);
    }

    public static void openBrowser(String url) {
        ApkUtil.openBrowser(url, 0);
    }

    public static void addGameLog(String msg, String tag, int type) {
        LogUtil.i(TAG, "game log " + tag + "/" + type + ": " + msg);
    }

    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};
    /** The last chunk of a whole PNG: IEND, empty, with its CRC. */
    private static final byte[] PNG_END = {0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 0xAE, 0x42, 0x60, (byte) 0x82};

    /** The file starts with the PNG signature and ends with the IEND chunk. */
    public static boolean isCompletePng(String filePath) {
        // A missing or unreadable file counts as incomplete through the IOException branch.
        try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
            // A file shorter than both markers together can't hold them.
            if (file.length() < PNG_SIGNATURE.length + PNG_END.length) {
                return false;
            }
            byte[] head = new byte[PNG_SIGNATURE.length];
            byte[] tail = new byte[PNG_END.length];
            file.readFully(head);
            // Only the two ends are read, so the bytes between them are never checked.
            file.seek(file.length() - tail.length);
            file.readFully(tail);
            return Arrays.equals(head, PNG_SIGNATURE) && Arrays.equals(tail, PNG_END);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isCurrentHaveSDCardPermission() {
        return granted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // files
    public static boolean unzip(String filePath, String desPath) {
        try {
            ImageProcessor.unzip(new File(filePath), new File(desPath), false);
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, e);
            return false;
        }
    }

    public static void copyAssets(String filePath, String dir, String fileName) {
        File out = new File(dir, fileName);
        // Parent folders are created before writing; a read or write failure is only logged.
        out.getParentFile().mkdirs();
        try (InputStream in = context().getAssets().open(filePath)) {
            ImageProcessor.write(in, out);
        } catch (IOException e) {
            LogUtil.e(TAG, e);
        }
    }

    public static boolean isExistInSDCard(String filePath) {
        return new File(filePath).exists();
    }

    public static boolean checkFileInFilesDir(String filePath) {
        // The path is resolved inside the app's private files folder.
        return new File(context().getFilesDir(), filePath).exists();
    }

    public static boolean existsAssets(String filePath) {
        // Opening the asset is the whole test; the stream is closed at once.
        try (InputStream ignored = context().getAssets().open(filePath)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void removeDirectory(String dirPath) {
        FileUtils.delete(dirPath);
    }

    public static void removeDirectoryThread(String dirPath) {
        // Deletion runs on a new thread and this call returns at once, so the folder may still
        // exist right afterwards.
        new Thread(() -> FileUtils.delete(dirPath), "removeDirectory").start();
    }

    public static boolean removeFile(String filePath) {
        // Deletes one file or one empty folder; returns false when that fails.
        return new File(filePath).delete();
    }

    public static void deleteDir4SDCard(String dirPath) {
        FileUtils.delete(dirPath);
    }

    // downloads: the download module keeps each task; a file's path is kept under its spKey
    public static void download(String url, String savePath, String suffixName) {
        FileDownloader.download(url, savePath, suffixName, null);
    }

    public static void dlApk(String url, String appKey, String adType, boolean rightNow) {
        DownloadManager.addApkDownloadTask(appKey, "", url, adType, "", appKey);
    }

    public static String getApkDlProgress(String url, String appKey) {
        return progress(DownloadManager.getDownloadInfoByPackageName(appKey));
    }

    public static String getApkDlProgress(String url, String appKey, String filePath) {
        return progress(task(filePath));
    }

    public static void cancel(String filePath) {
        remove(task(filePath));
    }

    /** A file for the installer is kept under its package, where installApk finds it. */
    public static void downloadFile(String url, String filePath, String spKey, String appKey, boolean isInstallation) {
        // The path is stored under spKey first, so getDownloadProcess and cancelDownloadFile can
        // find the task from the key alone.
        LocalStorage.putString(spKey, filePath);
        DownloadInfo task = new DownloadInfo();
        task.setType(DownloadInfo.Type.APK);
        task.setDownloadUrl(url);
        task.setFileSavePath(filePath);
        task.setFileName(new File(filePath).getName());
        // Only installer downloads carry the package, so getDownloadInfoByPackageName finds only
        // those.
        task.setPackageName(isInstallation ? appKey : "");
        task.setAutoResume(true);
        try {
            DownloadManager.addDownloadFromTask(task);
        } catch (DbException e) {
            LogUtil.e(TAG, e);
        }
    }

    public static String getDownloadProcess(String spKey) {
        // When no task matches the stored path, the result has state -1 and progress 0.
        return progress(task(LocalStorage.getString(spKey, "")));
    }

    public static void pauseDownloadFile(String filePath) {
        DownloadInfo task = task(filePath);
        try {
            if (task != null) {
                DownloadManager.stopDownload(task);
            }
        } catch (DbException e) {
            LogUtil.e(TAG, e);
        }
    }

    public static void cancelDownloadFile(String filePath, String spKey) {
        remove(task(filePath));
        // Clearing the key afterwards makes later progress queries for it report no task.
        LocalStorage.putString(spKey, "");
    }

    private static DownloadInfo task(String filePath) {
        // A linear search over all tasks by exact save path; a null list counts as empty, and the
        // first match wins.
        List<DownloadInfo> tasks = DownloadManager.getDownloadInfoList();
        for (DownloadInfo task : tasks == null ? new ArrayList<DownloadInfo>() : tasks) {
            if (filePath.equals(task.getFileSavePath())) {
                return task;
            }
        }
        return null;
    }

    private static void remove(DownloadInfo task) {
        if (task != null) {
            DownloadManager.removeDownload(task, true);
        }
    }

    /** {"state": the task's state value (-1 with no task), "progress": percent, "file": its path}. */
    private static String progress(DownloadInfo task) {
        JsonObject json = new JsonObject();
        json.addProperty("state", task == null ? -1 : task.getState().value());
        // The percent of the file fetched, 0 when the length is unknown or zero. Example: 512 of
        // 2048 bytes gives 25.
        json.addProperty("progress", task == null || task.getFileLength() <= 0 ? 0 : task.getProgress() * 100 / task.getFileLength());
        json.addProperty("file", task == null ? "" : task.getFileSavePath());
        return json.toString();
    }

    // camera: positions as the engine numbers them, 1 the back camera and 2 the front one
    public static boolean hasCamera() {
        return Camera.getNumberOfCameras() > 0;
    }

    public static boolean canSwitchCamera() {
        return Camera.getNumberOfCameras() > 1;
    }

    public static void switchCamera(int position) {
        if (cameraOpen) {
            // Reopens at the new position with size 0, so a front camera fills the screen; while
            // closed, only the position is stored.
            openCamera(position, 0, 0);
        } else {
            cameraPosition = position;
        }
    }

    public static int getCamarePosition() {
        return cameraPosition;
    }

    public static boolean isCameraOpen() {
        return cameraOpen;
    }

    /** The front camera shows in a window of the given size (the whole screen for 0). */
    public static void openCamera(int position, int width, int height) {
        // Closing first releases any back camera and front window, so at most one camera is held.
        closeCamera();
        cameraPosition = position;
        // Position 2 uses CameraPlugin and never touches the camera field.
        if (position == 2) {
            DisplayMetrics screen = context().getResources().getDisplayMetrics();
            cameraOpen = CameraPlugin.openFrontCamera(0, 0, width > 0 ? width : screen.widthPixels,
                    height > 0 ? height : screen.heightPixels, 0, 0, "#00000000");
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Without the CAMERA permission the loop doesn't run, and cameraOpen ends false.
        int count = granted(Manifest.permission.CAMERA) ? Camera.getNumberOfCameras() : 0;
        // Stops at the first back-facing camera; if none exists, camera stays null.
        for (int i = 0; i < count && camera == null; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                camera = Camera.open(i);
            }
        }
        cameraOpen = camera != null;
    }

    public static void closeCamera() {
        // Both kinds are closed, whichever is open.
        CameraPlugin.closeFrontCamera();
        if (camera != null) {
            camera.release();
            camera = null;
        }
        cameraOpen = false;
    }

    public static void vibrate() {
        VibratorPlugin.vibrate(500, -1);
    }

    // sounds: one MediaPlayer per id; a name that is no file is read from the assets
    private static MediaPlayer player(String soundName) throws IOException {
        MediaPlayer player = new MediaPlayer();
        try {
            // A name that is an existing file is played from disk. Anything else is taken as an
            // asset path, and openFd fails for assets stored compressed.
            if (new File(soundName).isFile()) {
                player.setDataSource(soundName);
            } else {
                // The descriptor may be closed once setDataSource returns, since MediaPlayer keeps
                // its own reference.
                try (AssetFileDescriptor asset = context().getAssets().openFd(soundName)) {
                    player.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
                }
            }
            // Prepared synchronously, so the caller waits until the sound can start.
            player.prepare();
            return player;
        } catch (IOException | RuntimeException e) {
            player.release();
            throw e;
        }
    }

    /** The id of the sound that has started; -1 when it can't be played. */
    public static int playSound(String soundName, boolean isLoop) {
        try {
            MediaPlayer player = player(soundName);
            // Example: the first sound gets id 1 and the next gets 2; ids are not reused.
            int id = ++lastSoundId;
            player.setLooping(isLoop);
            // A non-looping sound removes and releases itself when it ends; a looping sound never
            // completes, so it stays until stopSound.
            player.setOnCompletionListener(done -> stopSound(id));
            sounds.put(id, player);
            player.start();
            return id;
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, e);
            return -1;
        }
    }

    /** The length of the sound in seconds; 0 when it can't be read. */
    public static float soundDuration(String soundName) {
        try {
            MediaPlayer player = player(soundName);
            // Example: 2500 ms gives 2.5. The player is opened only to read the length and is
            // released at once.
            float seconds = player.getDuration() / 1000f;
            player.release();
            return seconds;
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    public static void pauseSound(int soundId) {
        MediaPlayer player = sounds.get(soundId);
        // Only a playing sound is paused; unknown ids are ignored.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public static void resumeSound(int soundId) {
        MediaPlayer player = sounds.get(soundId);
        // Any known sound that isn't playing starts, including one that was never paused.
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public static void stopSound(int soundId) {
        // Because the player is removed first, a second stop of the same id finds nothing and does
        // nothing.
        MediaPlayer player = sounds.remove(soundId);
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    public static void stopAllSound() {
        // A copy of the keys is iterated, because stopSound removes entries as it goes.
        for (int id : new ArrayList<>(sounds.keySet())) {
            stopSound(id);
        }
    }

    public static void pauseAllSound() {
        for (int id : sounds.keySet()) {
            pauseSound(id);
        }
    }

    public static void resumeAllSound() {
        for (int id : sounds.keySet()) {
            resumeSound(id);
        }
    }

    public static void changeAudioVolume(String soundId, float volume) {
        // The id arrives as text; a non-numeric one throws NumberFormatException.
        MediaPlayer player = sounds.get(Integer.parseInt(soundId));
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    // recording, by the decibel recorder; its file lies in the cache folder under the given path
    public static boolean canRecord() {
        return granted(Manifest.permission.RECORD_AUDIO);
    }

    public static void startRecord(String path, int a, int b, float minTempo, float maxTempo, float endTempo) {
        DecibelRecorder.startRecordDecibels(100, 0, path);
    }

    public static void stopRecord() {
        DecibelRecorder.stopRecordDecibels();
    }

    public static void playRecord(String path) {
        // Any earlier playback of a recording is stopped first, so only one plays at a time.
        stopPlayRecord();
        // The path is taken relative to the cache folder; if playSound fails, the stored id
        // becomes -1.
        recordSoundId = playSound(new File(context().getCacheDir(), path).getPath(), false);
    }

    /** The mean of the decibels sampled by the recording. */
    public static float recordAveragePower() {
        List<Double> decibels = DecibelRecorder.getRecordDecibelsList();
        double sum = 0;
        for (double value : decibels) {
            sum += value;
        }
        // Example: samples 40, 50 and 60 give 50; with no samples the result is 0.
        return decibels.isEmpty() ? 0 : (float) (sum / decibels.size());
    }

    public static void stopPlayRecord() {
        stopSound(recordSoundId);
    }

    // mute listening: the engine's flag
    public static void startMuteListen() {
        // Only the flag changes here, and isMuteListen reports it back.
        muteListen = true;
    }

    public static void stopMuteListen() {
        muteListen = false;
    }

    public static boolean isMuteListen() {
        return muteListen;
    }
}
