package com.ralbetec.jalnoren.ad.core;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): the ad networks a fill can come from.
 */
public enum AdProviderType {
    OWN(0), ADMOB(1), INMOBI(2), UNITYLEVELPLAY(3), WEMEDIA(4);

    private final int index;

    AdProviderType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
