package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.BAdInfo;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): the events every ad unit reports.
 */
public interface BAdListener {
    void onLoad(BAdInfo adInfo);

    void onClick(BAdInfo adInfo);

    void onShow(BAdInfo adInfo);

    void onClose(BAdInfo adInfo);

    void onFail(AdError adError);
}
