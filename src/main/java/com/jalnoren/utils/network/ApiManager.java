/*
 * Returns an ApiService built on a Retrofit for the host currently held in BaseUrlManager, with a
 * trailing slash added when it is missing. The Retrofit is cached and rebuilt only when that host
 * changes. Each call creates a new service proxy.
 */
package com.jalnoren.utils.network;

import com.jalnoren.utils.downloadutils.BaseUrlManager;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;

import retrofit2.Retrofit;

/** The platform requests' service, on the host BaseUrlManager holds. */
public class ApiManager {
    private static Retrofit retrofit;

    public static synchronized ApiService getApiService() {
        String baseUrl = BaseUrlManager.getBaseUrl();
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = NetworkManager.getInstance().newRetrofit(baseUrl);
        }
        return retrofit.create(ApiService.class);
    }
}
