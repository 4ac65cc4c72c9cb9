/*
 * Reads the host setting and strips one trailing slash, so "host/" becomes "host" and callers can
 * append paths with their own leading slash.
 */
package com.jalnoren.utils.downloadutils;

import com.ralbetec.jalnoren.base.AppContextHolder;

/**
 * 应用服务器的地址（清单设置 BB_NETWORK_SERVER_HOST），不带结尾的 "/"
 */
public class ApiUtils {

    public static String getHostUrl() {
        String host = AppContextHolder.getStringConfig("BB_NETWORK_SERVER_HOST");
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }
}
