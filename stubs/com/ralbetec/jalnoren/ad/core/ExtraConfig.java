package com.ralbetec.jalnoren.ad.core;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): process-wide switches of the networks.
 */
public final class ExtraConfig {
    private ExtraConfig() {
    }

    public static final class Csj {
        public static boolean enableMultiProcess = false;
    }

    public static final class Interstitial {
        /** When set, full-screen ads fill the window without the SDK's margin. */
        public static boolean disableInterstitialMargin = false;
    }
}
