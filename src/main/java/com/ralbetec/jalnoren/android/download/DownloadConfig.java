package com.ralbetec.jalnoren.android.download;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.jalnoren.android.download.ifs.IOnManagerListener;

import org.xutils.DbManager;

import java.io.File;

/**
 * Settings of the download module: its database, the thread pool sizes per kind, the save folders
 * (under the app's base file folder) and whether finished videos and audios are encrypted.
 */
public class DownloadConfig {

    private static final DownloadConfig DEFAULT = new DownloadConfig();

    private final String dbName = "bb_download.db";
    private final int dbVersion = 1;
    private final int apkMaxThread = 2;
    private final int videoMaxThread = 3;
    private final int gameMaxThread = 3;
    private final int gameOfflineMaxThread = 2;
    private volatile boolean canVideoEncrypt = true;
    private volatile boolean canAudioEncrypt = true;

    private DownloadConfig() {
    }

    public static DownloadConfig getDefault() {
        return DEFAULT;
    }

    public String getDbName() {
        return dbName;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    /** Older databases are dropped: the module starts with no tasks after an upgrade. */
    public DbManager.DbUpgradeListener getUpgradeListener() {
        return (db, oldVersion, newVersion) -> db.dropDb();
    }

    public IOnManagerListener getManagerListener() {
        return null;
    }

    public int getApkMaxThread() {
        return apkMaxThread;
    }

    /** Also the size of the audio pool. */
    public int getVideoMaxThread() {
        return videoMaxThread;
    }

    public int getGameMaxThread() {
        return gameMaxThread;
    }

    public int getGameOfflineMaxThread() {
        return gameOfflineMaxThread;
    }

    private static String folder(String name) {
        return SDCardUtils.getBaseFilePath(BBModuleManager.getContext()) + File.separator + "download" + File.separator + name;
    }

    public String getApkSavePath() {
        return folder("apk");
    }

    /** Game packages lie in the base folder itself, where the game module looks for them. */
    public String getGameSavePath() {
        return SDCardUtils.getBaseFilePath(BBModuleManager.getContext());
    }

    public String getAudioSavePath() {
        return folder("audio");
    }

    public String getVideoSavePath() {
        return folder("video");
    }

    public boolean isAlbumMultiLanguage() {
        return false;
    }

    public boolean isAudioGameAPKMultiLanguage() {
        return false;
    }

    public boolean isCanVideoEncrypt() {
        return canVideoEncrypt;
    }

    public void setCanVideoEncrypt(boolean canVideoEncrypt) {
        this.canVideoEncrypt = canVideoEncrypt;
    }

    public boolean isCanAudioEncrypt() {
        return canAudioEncrypt;
    }

    public void setCanAudioEncrypt(boolean canAudioEncrypt) {
        this.canAudioEncrypt = canAudioEncrypt;
    }
}
