// Stand-in for the game engine's native platform bridge (part of the engine host, which is not
// rebuilt). It records every call it gets, in order, as "method|arg|arg...", keeps the little
// state its queries report (camera open and position, sounds started, mute listening), and
// answers the other queries as an engine with nothing loaded, installed or downloaded would.
package com.jalnoren.bbmodule.system.jni;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlatformSystem {

    private static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private static boolean cameraOpen;
    private static int cameraPosition;
    private static int lastSoundId;
    private static boolean muteListen;

    /** Every call received so far. */
    public static List<String> getCalls() {
        return new ArrayList<>(calls);
    }

    private static void record(String method, Object... args) {
        StringBuilder sb = new StringBuilder(method);
        for (Object arg : args) {
            sb.append('|').append(arg);
        }
        calls.add(sb.toString());
    }

    // ads
    public static void marketNativeTime(String from) { record("marketNativeTime", from); }
    // the engine hands its interstitial calls to the app's interstitial
    public static void showNative(boolean isLoading) {
        record("showNative", isLoading);
        com.jalnoren.plugin.adbase.interstitial.InterstitialAd.INSTANCE.showLoadingInterstitial(isLoading);
    }
    public static boolean isNativeLoaded(String from) {
        record("isNativeLoaded", from);
        return com.jalnoren.plugin.adbase.interstitial.InterstitialAd.INSTANCE.isLoaded(true);
    }

    // apps and markets
    public static boolean isWXInstalled() { record("isWXInstalled"); return false; }
    public static boolean isQQInstalled() { record("isQQInstalled"); return false; }
    public static boolean checkSamsungMarket() { record("checkSamsungMarket"); return false; }
    public static boolean checkXiaoMiMarket() { record("checkXiaoMiMarket"); return false; }
    public static boolean checkDownloadMarket() { record("checkDownloadMarket"); return false; }
    public static int getApkVersionCode(String appKey) { record("getApkVersionCode", appKey); return 0; }
    public static void launchApp(String appKey, boolean isCleanup) { record("launchApp", appKey, isCleanup); }
    public static void installApk(String appKey) { record("installApk", appKey); }
    public static void install(String filePath, String appKey, String type) { record("install", filePath, appKey, type); }
    public static void uninstallApp(String appKey) { record("uninstallApp", appKey); }
    public static void joinQQGroup() { record("joinQQGroup"); }
    public static void giveMePraise(String appKey) { record("giveMePraise", appKey); }
    public static void shareOne(int platform, String title, String text, String imagePath, String url, int a, int b) {
        record("shareOne", platform, title, text, imagePath, url, a, b);
    }
    public static void playBoxMovie(String filePath) { record("playBoxMovie", filePath); }
    public static void openBrowser(String url) { record("openBrowser", url); }
    public static void addGameLog(String msg, String tag, int type) { record("addGameLog", msg, tag, type); }
    public static boolean isCompletePng(String filePath) { record("isCompletePng", filePath); return false; }
    public static boolean isCurrentHaveSDCardPermission() { record("isCurrentHaveSDCardPermission"); return false; }

    // files and downloads
    public static boolean unzip(String filePath, String desPath) { record("unzip", filePath, desPath); return false; }
    public static void copyAssets(String filePath, String dir, String fileName) { record("copyAssets", filePath, dir, fileName); }
    public static boolean isExistInSDCard(String filePath) { record("isExistInSDCard", filePath); return false; }
    public static boolean checkFileInFilesDir(String filePath) { record("checkFileInFilesDir", filePath); return false; }
    public static boolean existsAssets(String filePath) { record("existsAssets", filePath); return false; }
    public static void removeDirectory(String dirPath) { record("removeDirectory", dirPath); }
    public static void removeDirectoryThread(String dirPath) { record("removeDirectoryThread", dirPath); }
    public static boolean removeFile(String filePath) { record("removeFile", filePath); return false; }
    public static void deleteDir4SDCard(String dirPath) { record("deleteDir4SDCard", dirPath); }
    public static void download(String url, String savePath, String suffixName) { record("download", url, savePath, suffixName); }
    public static String getApkDlProgress(String url, String appKey) { record("getApkDlProgress", url, appKey); return "{}"; }
    public static String getApkDlProgress(String url, String appKey, String filePath) {
        record("getApkDlProgress", url, appKey, filePath);
        return "{}";
    }
    public static void cancel(String filePath) { record("cancel", filePath); }
    public static void dlApk(String url, String appKey, String adType, boolean rightNow) { record("dlApk", url, appKey, adType, rightNow); }
    public static void downloadFile(String url, String filePath, String spKey, String appKey, boolean isInstallation) {
        record("downloadFile", url, filePath, spKey, appKey, isInstallation);
    }
    public static String getDownloadProcess(String spKey) { record("getDownloadProcess", spKey); return "{}"; }
    public static void pauseDownloadFile(String filePath) { record("pauseDownloadFile", filePath); }
    public static void cancelDownloadFile(String filePath, String spKey) { record("cancelDownloadFile", filePath, spKey); }

    // camera
    public static boolean hasCamera() { record("hasCamera"); return false; }
    public static boolean canSwitchCamera() { record("canSwitchCamera"); return false; }
    public static void switchCamera(int position) { record("switchCamera", position); cameraPosition = position; }
    public static int getCamarePosition() { record("getCamarePosition"); return cameraPosition; }
    public static boolean isCameraOpen() { record("isCameraOpen"); return cameraOpen; }
    public static void openCamera(int position, int width, int height) {
        record("openCamera", position, width, height);
        cameraOpen = true;
        cameraPosition = position;
    }
    public static void closeCamera() { record("closeCamera"); cameraOpen = false; }
    public static void vibrate() { record("vibrate"); }

    // sounds
    public static int playSound(String soundName, boolean isLoop) { record("playSound", soundName, isLoop); return ++lastSoundId; }
    public static float soundDuration(String soundName) { record("soundDuration", soundName); return 0; }
    public static void pauseSound(int soundId) { record("pauseSound", soundId); }
    public static void resumeSound(int soundId) { record("resumeSound", soundId); }
    public static void stopSound(int soundId) { record("stopSound", soundId); }
    public static void stopAllSound() { record("stopAllSound"); }
    public static void pauseAllSound() { record("pauseAllSound"); }
    public static void resumeAllSound() { record("resumeAllSound"); }
    public static void changeAudioVolume(String soundId, float volume) { record("changeAudioVolume", soundId, volume); }

    // recording
    public static boolean canRecord() { record("canRecord"); return false; }
    public static void startRecord(String path, int a, int b, float minTempo, float maxTempo, float endTempo) {
        record("startRecord", path, a, b, minTempo, maxTempo, endTempo);
    }
    public static void stopRecord() { record("stopRecord"); }
    public static void playRecord(String path) { record("playRecord", path); }
    public static float recordAveragePower() { record("recordAveragePower"); return 0; }
    public static void stopPlayRecord() { record("stopPlayRecord"); }
    public static void startMuteListen() { record("startMuteListen"); muteListen = true; }
    public static void stopMuteListen() { record("stopMuteListen"); muteListen = false; }
    public static boolean isMuteListen() { record("isMuteListen"); return muteListen; }
}
