package com.ralbetec.jalnoren.ad.strategy.api;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): statistics constants.
 */
public final class StatConst {
    private StatConst() {
    }

    /** Why a placement did not show. */
    public enum ShowFailReason {
        NOT_FILLED, LIMITED, IS_VIP, NO_NET
    }
}
