/*
 * Chooses a per-source policy that recommends a download definition for a local URL, and reports
 * whether a returned definition is usable. assembleDefinition maps "mg" or "native" to a newly
 * built policy. For an empty URL or an unknown source it returns the shared "none" marker instead.
 * isDefinitionAvailable treats that marker, an empty value or null as unavailable, so the two
 * methods are meant to be used in sequence. One lazily created instance serves all callers.
 */
package com.ralbetec.jalnoren.android.download.policy;

import android.text.TextUtils;

import com.ralbetec.jalnoren.android.download.BBDownload;
import com.ralbetec.jalnoren.android.download.policy.impl.IPolicy;
import com.ralbetec.jalnoren.android.download.policy.impl.MGDownloadPolicy;
import com.ralbetec.jalnoren.android.download.policy.impl.NativeDownloadPolicy;

public class VideoDownloadPolicyWrapper implements IDownloadPolicyWrapper {

    private static volatile VideoDownloadPolicyWrapper videoDownloadWrapper;

    private VideoDownloadPolicyWrapper() {
    }

    /**
     * Double-checked locking: the volatile field keeps other threads from seeing a half-built
     * instance, and the lock is taken on BBDownload.class, not on this class.
     */
    public static VideoDownloadPolicyWrapper getInstance() {
        if (videoDownloadWrapper == null) {
            synchronized (BBDownload.class) {
                if (videoDownloadWrapper == null) {
                    videoDownloadWrapper = new VideoDownloadPolicyWrapper();
                }
            }
        }
        return videoDownloadWrapper;
    }

    @Override
    public String assembleDefinition(String source, String localUrl) {
        // An empty or null URL returns "none" before any policy is built.
        if (TextUtils.isEmpty(localUrl)) {
            return IPolicy.NONE_RECOMMEND_DEFINITION;
        }

        // A new policy object is built on every call; source must be non-null, since switching on
        // a null string throws NullPointerException.
        IPolicy iPolicy = switchDownloadPolicy(source);
        if (iPolicy == null) {
            return IPolicy.NONE_RECOMMEND_DEFINITION;
        }
        return iPolicy.assembleDefinition(localUrl);
    }

    /**
     * 清晰度是否可用
     */
    @Override
    public boolean isDefinitionAvailable(String definition) {
        if (TextUtils.isEmpty(definition)) {
            return false;
        }
        // Any non-empty value other than "none" counts as available, so the result of
        // assembleDefinition can be passed straight in.
        return !(TextUtils.equals(IPolicy.NONE_RECOMMEND_DEFINITION, definition));
    }

    private IPolicy switchDownloadPolicy(String source) {
        IPolicy policy = null;
        switch (source) {
            case "mg":
                policy = MGDownloadPolicy.build();
                break;
            case "native":
                policy = NativeDownloadPolicy.build();
                break;
            default:
                break;
        }
        return policy;
    }

}
