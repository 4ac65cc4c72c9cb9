/*
 * Supplies the auto-renewal protocol page address: the constructor builds a BBDomain with a title
 * plus a debug and a release URL, then calls lock() on it once, and getUrl passes back whatever
 * that domain's getUrl returns.
 */
package com.jalnoren.base.net.domain;

import com.ralbetec.jalnoren.baseservice.net.BBDomain;

/**
 * 自动续费协议
 */
public class AutoRenewalProtocolDomain {

    private static final String TEST_URL = "https://h5-test.example/protocol/duck/renewal.html";
    private static final String RELEASE_URL = "https://h5.example/protocol/duck/renewal.html";

    private final BBDomain domain;

    public AutoRenewalProtocolDomain() {
        domain = new BBDomain.Builder()
                .setTitle("自动续费协议")
                .setDebugDomain(TEST_URL)
                .setReleaseDomain(RELEASE_URL)
                .build();
        domain.lock();
    }

    /**
     * Returns an empty string rather than null if domain is null; domain is final and set only in
     * the constructor.
     */
    public String getUrl() {
        if (domain == null) {
            return "";
        }
        return domain.getUrl();
    }

}
