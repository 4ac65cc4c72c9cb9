package com.ralbetec.jalnoren.ad.own.internal.bean;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): the app's own (OWN) creative;
 * {@code adConfig} is the JSON of its H5 page ({@link AdOwnOpenWeb}).
 */
public class OwnBean {
    private String adConfig;

    public OwnBean(String adConfig) {
        this.adConfig = adConfig;
    }

    public String getAdConfig() {
        return adConfig;
    }
}
