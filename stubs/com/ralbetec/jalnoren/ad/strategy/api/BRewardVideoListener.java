package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): events of a reward video; the reward is
 * earned with {@link #onReward} (and {@link #onVideoComplete}) once the video has played through.
 */
public interface BRewardVideoListener extends BAdListener {
    void onReward(BAdInfo adInfo);

    void onVideoCached(BAdInfo adInfo);

    void onSkip(BAdInfo adInfo);

    void onVideoComplete(BAdInfo adInfo);
}
