/*
 * Supplies the video MV service base address: a BBDomain is built with a title and four addresses
 * (dev, debug, pre and release), then locked once, and getUrl passes back that domain's getUrl
 * result.
 */
package com.jalnoren.base.net.domain;

import com.ralbetec.jalnoren.baseservice.net.BBDomain;

/**
 * 奇妙屋视频MV域名
 */
public class FantasticHouseMvDomain {

    private final BBDomain domain;

    public FantasticHouseMvDomain() {
        domain = new BBDomain.Builder()
                .setTitle("奇妙屋视频MV")
                .setDevDomain("https://videoapi.dev.example")
                .setDebugDomain("http://videoapi.dev.example")
                .setPreDomain("https://videoapi.staging.example")
                .setReleaseDomain("https://videoapi.example")
                .build();
        domain.lock();
    }

    /**
     * Returns an empty string instead of null when domain is null; otherwise it delegates to the
     * locked BBDomain.
     */
    public String getUrl() {
        if (domain == null) {
            return "";
        }
        return domain.getUrl();
    }

}
