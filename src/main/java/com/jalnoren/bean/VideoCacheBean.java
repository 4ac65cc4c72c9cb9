/*
 * Mutable record of one cached video: its id, title and image URL, plus useTime and packSize,
 * which are zero until set. The getters and setters do no checks, so null strings and negative
 * numbers are stored just as given.
 */
package com.jalnoren.bean;

/**
 * 已缓存的视频
 */
public class VideoCacheBean {

    private String videoId;
    private String title;
    private String imgUrl;
    private long useTime;
    private long packSize;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public long getPackSize() {
        return packSize;
    }

    public void setPackSize(long packSize) {
        this.packSize = packSize;
    }
}
