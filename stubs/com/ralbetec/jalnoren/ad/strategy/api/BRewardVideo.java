package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): a full-screen reward video. A network
 * video earns its reward once it has played {@code inAppH5ShowTime} seconds (15 when unset) while
 * on screen; the app's own (OWN) creatives are timed by the app's render views instead.
 */
public class BRewardVideo extends BAdBase<BRewardVideoListener> {
    private int showCount;

    public void show(Activity activity) {
        showFullScreen(activity);
    }

    public void close(Context context) {
        closeShown();
    }

    @Override
    protected void onLoaded(BAdInfo info) {
        if (getListener() != null) {
            getListener().onVideoCached(info);
        }
    }

    @Override
    protected void onShown(AdNativeBean bean) {
        if (bean.getAdProviderType() == AdProviderType.OWN) {
            return;
        }
        final int show = ++showCount;
        Integer seconds = bean.getContent() == null ? null : bean.getContent().getInAppH5ShowTime();
        long duration = (seconds == null ? 15 : seconds) * 1000L;
        BBAdPlatformStrategy.postDelayed(() -> {
            if (isShowing() && show == showCount && getListener() != null) {
                getListener().onVideoComplete(getAvailableBAdInfo());
                getListener().onReward(getAvailableBAdInfo());
            }
        }, duration);
    }

    @Override
    protected void onClosed() {
        showCount++;
    }
}
