package com.ralbetec.jalnoren.ad.strategy.api;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): events of a BInterstitial ad.
 */
public interface BInterstitialListener extends BAdListener {
}
