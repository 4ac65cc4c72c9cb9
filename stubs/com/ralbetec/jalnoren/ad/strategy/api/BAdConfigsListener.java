package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.Map;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): the answer to a placement config request.
 */
public interface BAdConfigsListener {
    void success(Map<Integer, BPlacementConfig> placementConfigMap, Map<Integer, AdPlacement> placementMap);

    void onFail(AdError adError);
}
