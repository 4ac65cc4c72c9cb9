package com.jalnoren.utils.downloadutils;

/** The host the platform requests (RequestUtils) go to; set before each request. */
public class BaseUrlManager {
    private static volatile String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
