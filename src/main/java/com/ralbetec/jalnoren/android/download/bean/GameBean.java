/*
 * Holds the download record of one game (ids, source URL, file name, extract path, date,
 * completion flag, length and mode) as a plain mutable bean, and builds and parses the ids used
 * for offline downloads. An offline download id is the offline prefix, then the game id, then
 * optionally an underscore and a version. obtainGameIdByDownloadId reverses that and returns any
 * id without the prefix unchanged, so callers can pass cache and offline ids through the same
 * call.
 */
package com.ralbetec.jalnoren.android.download.bean;

import android.text.TextUtils;

public class GameBean {

    /**
     * 离线游戏的id前缀
     */
    public static final String PRE_OFFLINE_GAME_ID = "doffline_";

    /**
     * 如果version为空,默认 version = "0.0.1"
     */
    public static final String DEFAULT_VERSION = "0.0.1";

    /**
     * 下载模式-缓存模式
     */
    public static final int DOWN_MODE_CACHE = 0;

    /**
     * 下载模式-离线模式
     */
    public static final int DOWN_MODE_OFFLINE = 1;

    /**
     * 游戏id
     */
    private String gameId;

    /**
     * 课程id
     */
    private String CourseID;

    private String url;

    private String fileName;

    /**
     * 游戏名称
     */
    private String gameName;

    /**
     * 游戏解压路径
     */
    private String gameExtractPath;

    private long date;

    // 是否下载完成
    private boolean isDownload;

    private int fileLength;

    /**
     * 0为下载缓存，1为下载离线
     */
    private int downloadMode;

    /**
     * logoUrl, offlineResUrl and verID are not set by the constructor, so they stay null or 0
     * until their setters are called.
     */
    private String logoUrl;
    private String offlineResUrl;
    private int verID;
    protected String version;

    /**
     * 生成离线游戏的id
     *
     * @param gameId 游戏id
     */
    public static String assembleOfflinGameId(String gameId) {
        // No separator or version is appended, so gameId "42" gives "doffline_42".
        return PRE_OFFLINE_GAME_ID + gameId;
    }

    /**
     * 生成离线游戏的id
     *
     * @param gameId  游戏id
     * @param version 游戏版本号
     */
    public static String assembleOfflinGameId(String gameId, String version) {
        // A null or empty version falls back to DEFAULT_VERSION, so ("42", null) gives
        // "doffline_42_0.0.1" and ("42", "1.2") gives "doffline_42_1.2".
        return PRE_OFFLINE_GAME_ID + gameId + "_" + (TextUtils.isEmpty(version) ? DEFAULT_VERSION : version);
    }

    /**
     * Stores every argument as given with no checks, so downloadMode may hold any int and version
     * may stay null; the default version is substituted only when an id is assembled.
     */
    public GameBean(String gameId, String CourseID, String url, String gameName, String fileName, String gameExtractPath, long date, boolean isDownload, int fileLength, int downloadMode, String version) {
        this.gameId = gameId;
        this.CourseID = CourseID;
        this.url = url;
        this.gameName = gameName;
        this.fileName = fileName;
        this.gameExtractPath = gameExtractPath;
        this.date = date;
        this.isDownload = isDownload;
        this.fileLength = fileLength;
        this.downloadMode = downloadMode;
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVerID() {
        return verID;
    }

    public void setVerID(int verID) {
        this.verID = verID;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String courseID) {
        CourseID = courseID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameExtractPath() {
        return gameExtractPath;
    }

    public void setGameExtractPath(String gameExtractPath) {
        this.gameExtractPath = gameExtractPath;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public int getDownloadMode() {
        return downloadMode;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getOfflineResUrl() {
        return offlineResUrl;
    }

    public void setOfflineResUrl(String offlineResUrl) {
        this.offlineResUrl = offlineResUrl;
    }

    /**
     * 对传入下载 gameId 进行拆解
     *
     * @return game id
     */
    public static String obtainGameIdByDownloadId(String downloadID) {
        // Null or empty input is returned as it is, so null stays null.
        if (TextUtils.isEmpty(downloadID)) {
            return downloadID;
        }
        // Ids without the offline prefix are treated as plain game ids.
        if (!downloadID.startsWith(PRE_OFFLINE_GAME_ID)) {
            return downloadID;
        }
        // Splitting on every underscore leaves the prefix text at index 0 and the game id at index
        // 1: "doffline_42_0.0.1" and "doffline_42" both give "42". A game id that itself contains
        // an underscore comes back only up to that underscore.
        String[] newStrs = downloadID.split("_");
        return newStrs[1];
    }
}
