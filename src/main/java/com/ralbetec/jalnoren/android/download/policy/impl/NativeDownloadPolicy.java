/*
 * Policy for the "native" source that never recommends a definition: every input, including null,
 * yields "none".
 */
package com.ralbetec.jalnoren.android.download.policy.impl;

public class NativeDownloadPolicy implements IPolicy {

    private NativeDownloadPolicy() {
    }

    public static NativeDownloadPolicy build() {
        return new NativeDownloadPolicy();
    }

    @Override
    public String assembleDefinition(String source) {
        return IPolicy.NONE_RECOMMEND_DEFINITION;
    }

}
