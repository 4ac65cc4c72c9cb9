/*
 * Builds one Retrofit for the media-data server on the shared NetworkManager client and
 * converters, and hands out service proxies from it. The base URL comes from DOMAIN, which holds a
 * debug and a release address, and getInstance creates the single instance lazily with
 * double-checked locking.
 */
package com.ralbetec.jalnoren.baseservice.net;

import com.ralbetec.jalnoren.bbnetwork.NetworkManager;

import retrofit2.Retrofit;

/** The media-data server's Retrofit (albums, media lists, play addresses), on the shared network set-up. */
public class MediaDataApiManager {
    private static final BBDomain DOMAIN = new BBDomain.Builder()
            .setTitle("媒体数据")
            .setDebugDomain("https://mediadata.development.sample.example/")
            .setReleaseDomain("https://api-mediadata.sample.example/")
            .build();
    /**
     * Volatile, so a thread that sees the field non-null also sees a fully built instance with its
     * Retrofit.
     */
    private static volatile MediaDataApiManager instance;

    private final Retrofit retrofit = NetworkManager.getInstance().newRetrofit(DOMAIN.getUrl());

    public static MediaDataApiManager getInstance() {
        if (instance == null) {
            synchronized (MediaDataApiManager.class) {
                if (instance == null) {
                    instance = new MediaDataApiManager();
                }
            }
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
