package com.ralbetec.jalnoren.ad.strategy.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.IAnalyticsEventRecorder;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): SDK set-up and the placement configs.
 * {@link #getAds} answers from the configs in {@link AdInventory} (no network) and keeps them as
 * the last ones, which {@link #getLastAds} answers with. Answers arrive on the main thread, later,
 * as a server's would.
 */
public final class BBAdPlatformStrategy {
    private static AdConfig config = new AdConfig();
    private static Map<Integer, BPlacementConfig> lastConfigs;
    private static Map<Integer, AdPlacement> lastPlacements;

    private BBAdPlatformStrategy() {
    }

    public static void init(Context context, AdConfig adConfig) {
        config = adConfig;
        log("init");
    }

    public static void getLastAds(Context context, BAdConfigsListener listener) {
        post(() -> {
            if (lastConfigs == null) {
                listener.onFail(new AdError("30002", "no cached ad config", false));
            } else {
                listener.success(lastConfigs, lastPlacements);
            }
        });
    }

    public static void getAds(Context context, BAdConfigsListener listener) {
        post(() -> {
            if (AdInventory.CONFIGS.isEmpty()) {
                listener.onFail(new AdError("30001", "no ad config", false));
                return;
            }
            lastConfigs = Collections.unmodifiableMap(new HashMap<>(AdInventory.CONFIGS));
            lastPlacements = Collections.unmodifiableMap(new HashMap<>(AdInventory.PLACEMENTS));
            listener.success(lastConfigs, lastPlacements);
        });
    }

    static AdConfig config() {
        return config;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    static void record(String eventId, int placementId) {
        IAnalyticsEventRecorder recorder = config.getEventRecorder();
        if (recorder != null) {
            Map<String, String> params = new HashMap<>();
            params.put("placementId", String.valueOf(placementId));
            recorder.onEvent(eventId, params);
        }
        log(eventId + " " + placementId);
    }

    static void log(String msg) {
        config.log("BBAdSdk", msg);
    }
}
