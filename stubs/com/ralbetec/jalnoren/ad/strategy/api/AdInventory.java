package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in only (no counterpart in the SDK): the ad data the stand-in serves, in place of the ad
 * networks and their config server. A placement with a config is known to the app; a placement
 * with a fill loads that fill on every request; one without fails with "no fill".
 */
public final class AdInventory {
    static final Map<Integer, BPlacementConfig> CONFIGS = new HashMap<>();
    static final Map<Integer, AdPlacement> PLACEMENTS = new HashMap<>();
    static final Map<Integer, BAdInfo> FILLS = new HashMap<>();

    private AdInventory() {
    }

    public static void putConfig(int placementId, BPlacementConfig config) {
        CONFIGS.put(placementId, config);
        PLACEMENTS.put(placementId, new AdPlacement(placementId, "stand-in"));
    }

    public static void putFill(int placementId, BAdInfo fill) {
        FILLS.put(placementId, fill);
    }

    public static void clear() {
        CONFIGS.clear();
        PLACEMENTS.clear();
        FILLS.clear();
    }
}
