/*
 * Request parameters posted as the body of the play-URL call; it has no getters, so its values
 * leave the object only through serialization.
 */
package com.ralbetec.android.game.adapter.video.bean;

/**
 * 这里是 请求的参数 与服务端约定的
 */

public class VideoUrlBody {

    private int mediaID;//mediaID
    private int retry;//是否是重试
    private int level;
    private String lang;

    public VideoUrlBody(int mediaID, int retry, int level, String lang) {
        this.mediaID = mediaID;
        this.retry = retry;
        this.level = level;
        this.lang = lang;
    }
}
