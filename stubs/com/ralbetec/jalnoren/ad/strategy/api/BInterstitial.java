package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): a full-screen interstitial.
 */
public class BInterstitial extends BAdBase<BInterstitialListener> {

    public void show(Activity activity) {
        showFullScreen(activity);
    }

    public void close(Context context) {
        closeShown();
    }

    /** True when only the cross-promotion network filled (the others failed). */
    public boolean isWeMediaSuccessAndOtherFail() {
        BAdInfo info = getAvailableBAdInfo();
        return info != null && info.getAdUnit().getAdProviderType() == AdProviderType.WEMEDIA;
    }
}
