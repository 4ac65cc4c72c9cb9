/*
 * Result of a play-URL lookup as VideoPolicyPresenter builds it: the first URL from the server, or
 * an empty string, plus the server's cloud id.
 */
package com.ralbetec.android.game.adapter.video.bean;

import java.util.Map;

/**
 * 请求视频播放地址的返回结果
 */

public class VideoPlayInfoBean {

    private String videoUrl;
    private int cloudId;
    /**
     * VideoPolicyPresenter does not set this, so on that path it stays null.
     */
    private Map headers;
    public int getCloudId() {
        return cloudId;
    }

    public void setCloudId(int id) {
        cloudId = id;
    }

    public Map getHeaders() {
        return headers;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
