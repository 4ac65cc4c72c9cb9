/*
 * Wraps a single public boolean that is set at construction; the class comment below gives its two
 * meanings.
 */
package com.ralbetec.android.game.adapter.voiceevaluation;

/**
 * describe：dialog显示
 * 1.isClickCancel为false显示dialog
 * 2.为true是点击用户取消结束录制
 */
public class DialogShowEvent {

    public boolean isClickCancel;

    public DialogShowEvent(boolean isClickCancel) {
        this.isClickCancel = isClickCancel;
    }
}
