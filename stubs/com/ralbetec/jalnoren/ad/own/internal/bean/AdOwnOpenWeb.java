package com.ralbetec.jalnoren.ad.own.internal.bean;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): an own H5 creative's page, parsed from
 * {@link OwnBean#getAdConfig()}: its link, title, and whether the title bar shows (non-zero).
 */
public class AdOwnOpenWeb {
    private int isShowTitle;
    private String title;
    private String link;

    public int getIsShowTitle() {
        return isShowTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
