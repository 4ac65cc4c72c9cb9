package com.ralbetec.jalnoren.ad.strategy.api;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): events of a BNative ad.
 */
public interface BNativeListener extends BAdListener {
}
