/*
 * Immutable event telling whether a rewarded video ended with a reward.
 */
package com.jalnoren.bean;

/**
 * 激励视频结果事件
 */
public class RewardRxBean {

    public static final String TAG = "TAG_REWARD_RX_BEAN";

    private final boolean isAward;

    public RewardRxBean(boolean isAward) {
        this.isAward = isAward;
    }
}
