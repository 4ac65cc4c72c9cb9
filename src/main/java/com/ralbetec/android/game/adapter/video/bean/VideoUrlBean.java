/*
 * Response payload of the play-URL request, mapped from JSON by Gson through @SerializedName, so
 * the Java field names may differ from the keys. VideoPolicyPresenter reads canRetry, level,
 * cloudId and urlList; most setters return this for chaining, while the list and file setters
 * return nothing.
 */
package com.ralbetec.android.game.adapter.video.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 与服务端约定的数据
 *
 * 视频播放地址 bean
 */

public class VideoUrlBean {

    /**
     * This is an int, not a boolean: VideoPolicyPresenter treats any value above zero as the
     * server allowing a retry.
     */
    @SerializedName("canRetry")
    private int canRetry;//是否尝试换源
    @SerializedName("lang")
    private String lang;//字幕语言
    @SerializedName("fileType")
    private int fileType;//视频类型
    /**
     * The JSON key is "cloudID" while the field is cloudId; if the key does not match, Gson leaves
     * the value at 0.
     */
    @SerializedName("cloudID")
    private int cloudId;//服务器索引
    @SerializedName("bitType")
    private int bitType;//播放地址级别
    @SerializedName("level")
    private int level; //播放地址的标清高清的信息
    /**
     * Only the first entry is used for playback, and a null or empty list yields an empty URL.
     */
    @SerializedName("urlList")
    private List<String> urlList;//播放地址列表
    @SerializedName("fileSize")
    private String fileSize;
    @SerializedName("fileLength")
    private long fileLength;

    public int getCanRetry() {
        return canRetry;
    }

    public VideoUrlBean setCanRetry(int canRetry) {
        this.canRetry = canRetry;
        return this;
    }

    public String getLang() {
        return lang;
    }

    public VideoUrlBean setLang(String lang) {
        this.lang = lang;
        return this;
    }

    public int getFileType() {
        return fileType;
    }

    public VideoUrlBean setFileType(int fileType) {
        this.fileType = fileType;
        return this;
    }

    public int getCloudId() {
        return cloudId;
    }

    public VideoUrlBean setCloudId(int cloudId) {
        this.cloudId = cloudId;
        return this;
    }

    public int getBitType() {
        return bitType;
    }

    public VideoUrlBean setBitType(int bitType) {
        this.bitType = bitType;
        return this;
    }

    public int getLevel() {
        return level;
    }

    public VideoUrlBean setLevel(int level) {
        this.level = level;
        return this;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }
}
