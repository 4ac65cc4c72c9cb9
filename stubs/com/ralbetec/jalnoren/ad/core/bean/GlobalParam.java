package com.ralbetec.jalnoren.ad.core.bean;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): server-wide parameters of the SDK.
 */
public final class GlobalParam {
    private GlobalParam() {
    }

    /** How many timed retries an interstitial placement may make after a failed load. */
    public static int interstitialRetryNumber = 10;
}
