/*
 * The Builder collects a title and up to four addresses, one per environment. getUrl resolves them
 * against the environment BBNetWorkHelper reports at the moment of the call, until lock() fixes
 * the answer.
 */
package com.ralbetec.jalnoren.baseservice.net;

import android.text.TextUtils;

/**
 * A server address per environment. {@link #getUrl()} answers for the current one
 * ({@link BBNetWorkHelper#getDomainState()}); an environment without its own address takes the
 * next (dev, then debug, then release; pre, then release). {@link #lock()} keeps the address of
 * the environment current when it is called.
 */
public class BBDomain {
    private final String title;
    private final String devDomain;
    private final String debugDomain;
    private final String preDomain;
    private final String releaseDomain;
    /**
     * Set by lock(). Nothing in this class clears it, so once set it overrides the environment for
     * the rest of this object's life.
     */
    private String lockedUrl;

    private BBDomain(Builder builder) {
        title = builder.title;
        devDomain = builder.devDomain;
        debugDomain = builder.debugDomain;
        preDomain = builder.preDomain;
        releaseDomain = builder.releaseDomain;
    }

    public String getUrl() {
        // While unlocked, the environment is read on every call, so switching environments changes
        // the returned address without rebuilding the domain.
        return lockedUrl != null ? lockedUrl : urlFor(BBNetWorkHelper.getDomainState());
    }

    public void lock() {
        lockedUrl = urlFor(BBNetWorkHelper.getDomainState());
    }

    private String urlFor(String state) {
        // With only a release address set, DEV tries dev, then debug, then release, and returns
        // the release address. Any state other than the three named constants uses the default
        // branch.
        switch (state) {
            case BBNetWorkHelper.DEV:
                return first(devDomain, debugDomain, releaseDomain);
            case BBNetWorkHelper.DEBUG:
                return first(debugDomain, releaseDomain);
            case BBNetWorkHelper.PRE:
                return first(preDomain, releaseDomain);
            default:
                return first(releaseDomain);
        }
    }

    /**
     * Null and empty addresses are both skipped. If none is usable, the result is the empty
     * string, not null.
     */
    private static String first(String... urls) {
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return "";
    }

    @Override
    public String toString() {
        // Goes through getUrl, so a locked domain prints its locked address.
        return title + ": " + getUrl();
    }

    public static class Builder {
        private String title;
        private String devDomain;
        private String debugDomain;
        private String preDomain;
        private String releaseDomain;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDevDomain(String devDomain) {
            this.devDomain = devDomain;
            return this;
        }

        public Builder setDebugDomain(String debugDomain) {
            this.debugDomain = debugDomain;
            return this;
        }

        public Builder setPreDomain(String preDomain) {
            this.preDomain = preDomain;
            return this;
        }

        public Builder setReleaseDomain(String releaseDomain) {
            this.releaseDomain = releaseDomain;
            return this;
        }

        /**
         * The values are copied into the domain here, so later changes to this builder do not
         * reach a domain that has already been built.
         */
        public BBDomain build() {
            return new BBDomain(this);
        }
    }
}
