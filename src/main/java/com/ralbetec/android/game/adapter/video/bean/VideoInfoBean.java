/*
 * Plain data holders for video playback, with setters that return this so calls can be chained:
 * the outer type carries the total duration, VideoErrorBean an error message plus whether a retry
 * is allowed, and VideoStateToGameBean a state event string.
 */
package com.ralbetec.android.game.adapter.video.bean;

/**
 * Describe: 视频信息的实体类
 */

public class VideoInfoBean {

    private long duration;//长度，总时间

    public long getDuration() {
        return duration;
    }

    public VideoInfoBean setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public static class  VideoErrorBean{

        private String errMsg; //错误信息

        /**
         * Stays false until setRetryable is called.
         */
        private boolean retryable; //可重试

        public String getErrMsg() {
            return errMsg;
        }

        public VideoErrorBean setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        public boolean getRetryable() {
            return retryable;
        }

        public VideoErrorBean setRetryable(boolean retryable) {
            this.retryable = retryable;
            return this;
        }
    }

    public static class VideoStateToGameBean{

        private String event;  // 视频状态

        public String getEvent() {
            return event;
        }

        public VideoStateToGameBean setEvent(String event) {
            this.event = event;
            return this;
        }
    }
}
