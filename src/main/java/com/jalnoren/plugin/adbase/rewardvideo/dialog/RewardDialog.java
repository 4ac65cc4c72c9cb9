/*
 * Lets callers show, query and dismiss the dialog without its concrete type.
 */
package com.jalnoren.plugin.adbase.rewardvideo.dialog;

/**
 * 激励视频提前关闭时的挽留弹窗
 */
public interface RewardDialog {
    void show();

    boolean isShowing();

    void dismiss();
}
