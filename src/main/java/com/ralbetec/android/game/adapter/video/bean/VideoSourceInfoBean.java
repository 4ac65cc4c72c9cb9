/*
 * Describes one video to play, either by url or by videoId with lang, along with cache and
 * autoplay flags. It also holds a duration and play position that are set during playback. The
 * source fields have only getters, and autoPlay can also be changed. The duration and position are
 * only written here, because they have no getters.
 */
package com.ralbetec.android.game.adapter.video.bean;

/**
 * 视频源：url，或视频ID（videoId + lang，由服务端换取播放地址）；播放时记录时长与当前位置
 */
public class VideoSourceInfoBean {
    private String url;
    private String videoId;
    private String topicId;
    private String lang;
    private boolean cacheEnabled;
    private boolean autoPlay;
    /**
     * Both long fields start at 0 until they are set.
     */
    private long videoDuration;
    private long currentVideoPlayPosition;

    public String getUrl() {
        return url;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getLang() {
        return lang;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setCurrentVideoPlayPosition(long currentVideoPlayPosition) {
        this.currentVideoPlayPosition = currentVideoPlayPosition;
    }
}
