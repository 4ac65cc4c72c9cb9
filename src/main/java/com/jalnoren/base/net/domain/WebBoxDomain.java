/*
 * Supplies the web box page address: the constructor builds a BBDomain with dev, debug, pre and
 * release addresses, then locks it, and getUrl passes back that domain's result.
 */
package com.jalnoren.base.net.domain;

import com.jalnoren.utils.ApkUtil;
import com.ralbetec.jalnoren.baseservice.net.BBDomain;

/**
 * 网页盒子服务调用地址管理
 */
public class WebBoxDomain {

    private final BBDomain domain;

    public WebBoxDomain() {
        // ApkUtil.isInternationalApp() is checked once per address, at construction only, so an
        // existing instance keeps what it saw then. International builds use one test address for
        // dev, debug and pre and a separate release address, while other builds get four distinct
        // addresses sharing the same webbox_react route.
        domain = new BBDomain.Builder()
                .setTitle("网页巴士车盒子")
                .setDevDomain(ApkUtil.isInternationalApp() ? "https://fbox.test.example/" : "https://h5.dev.example/webbox_react/#/android_5")
                .setDebugDomain(ApkUtil.isInternationalApp() ? "https://fbox.test.example/" : "https://h5.beta.example/webbox_react/#/android_5")
                .setPreDomain(ApkUtil.isInternationalApp() ? "https://fbox.test.example/" : "https://h5.sim.example/webbox_react/#/android_5")
                .setReleaseDomain(ApkUtil.isInternationalApp() ? "https://fbox.example/" : "https://cdn.example/webbox_react/#/android_5")
                .build();
        domain.lock();
    }

    public String getUrl() {
        if (domain == null) {
            return "";
        }
        return domain.getUrl();
    }

}
