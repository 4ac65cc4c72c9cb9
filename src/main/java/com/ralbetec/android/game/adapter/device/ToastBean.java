/*
 * Toast request from showToast: the text, a duration kind and a custom length in milliseconds.
 * content has only a getter, while duration and durationCustom can also be set.
 */
package com.ralbetec.android.game.adapter.device;

/**
 * showToast 的参数：content 文本，duration 为 short / long / custom，durationCustom 为自定义时长（毫秒）
 */
public class ToastBean {
    private String content;
    private String duration;
    /**
     * Stays 0 until it is set.
     */
    private int durationCustom;

    public String getContent() {
        return content;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getDurationCustom() {
        return durationCustom;
    }

    public void setDurationCustom(int durationCustom) {
        this.durationCustom = durationCustom;
    }
}
