/*
 * Supplies the membership service agreement page address: a BBDomain is built with a title and
 * debug and release URLs, then locked once, and getUrl passes back that domain's getUrl result.
 */
package com.jalnoren.base.net.domain;

import com.ralbetec.jalnoren.baseservice.net.BBDomain;

/**
 * 全球版-会员服务协议
 */
public class MembershipServiceDomain {

    private static final String TEST_URL = "https://h5-test.example/protocol/global/protocol.html";
    private static final String RELEASE_URL = "https://h5.example/protocol/global/protocol.html";

    private final BBDomain domain;

    public MembershipServiceDomain() {
        domain = new BBDomain.Builder()
                .setTitle("会员服务协议")
                .setDebugDomain(TEST_URL)
                .setReleaseDomain(RELEASE_URL)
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
