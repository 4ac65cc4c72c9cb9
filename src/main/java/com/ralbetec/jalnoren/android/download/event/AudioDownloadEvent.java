/*
 * Carries the id and name of one audio item as an event payload. Each setter returns the same
 * instance, so both fields can be set in one chained expression.
 */
package com.ralbetec.jalnoren.android.download.event;

/**
 * <p>描述：音频下载通知类</p>
 * 音频下载那边，在过滤掉需要收费的专辑后，会通知到这个类里<br>
 * <p>使用：<br>
 * 1：不需要关心</p>
 */
public class AudioDownloadEvent {


    private String audioId;

    private String audioName;

    public String getAudioId() {
        return audioId;
    }

    public AudioDownloadEvent setAudioId(String audioId) {
        this.audioId = audioId;
        return this;
    }

    public String getAudioName() {
        return audioName;
    }

    public AudioDownloadEvent setAudioName(String audioName) {
        this.audioName = audioName;
        return this;
    }
}
