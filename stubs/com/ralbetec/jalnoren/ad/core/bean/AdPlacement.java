package com.ralbetec.jalnoren.ad.core.bean;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): how a placement is shown (its id and the
 * networks in its waterfall).
 */
public class AdPlacement {
    private int placementId;
    private String units;

    public AdPlacement(int placementId, String units) {
        this.placementId = placementId;
        this.units = units;
    }

    public int getPlacementId() {
        return placementId;
    }

    public String getUnits() {
        return units;
    }
}
