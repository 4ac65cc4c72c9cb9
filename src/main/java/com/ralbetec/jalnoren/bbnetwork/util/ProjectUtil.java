/*
 * Holds process-wide project settings in static fields, each of which can be set explicitly. App
 * ID, channel, product ID, project ID and secured server key otherwise fall back lazily to
 * manifest meta-data, read through ProjectHelper with the context from BBHelper. A value is cached
 * after its first successful read, so a setter called before the first get means the meta-data is
 * never read, while one called later replaces the cached value. Platform and extra headers have no
 * fallback and stay null until set.
 */
package com.ralbetec.jalnoren.bbnetwork.util;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.bbnetwork.R;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.Map;

/**
 * 项目补充信息
 *
 */

public class ProjectUtil {

    private static Map<String, String> extraHeaders;
    private static String appId;
    private static String channel;
    private static String platform;
    private static String securedServerKey;
    private static int productId;
    private static int projectId;

    /**
     * An empty or null field triggers the meta-data read; without an application context the
     * current, possibly null, value is returned and the read is tried again on the next call.
     */
    public static String getAppId() {
        if (TextUtils.isEmpty(appId)) {
            Context context = BBHelper.getAppContext();
            if (context != null) {
                appId = String.valueOf(ProjectHelper.loadMetaData(context, context.getString(R.string.bb_network_meta_data_app_id)));
            }
        }
        return appId;
    }

    public static String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            Context context = BBHelper.getAppContext();
            if (context != null) {
                channel = String.valueOf(ProjectHelper.loadMetaData(context, context.getString(R.string.bb_network_meta_data_channel)));
            }
        }
        return channel;
    }

    public static Map<String, String> getExtraHeaders() {
        return extraHeaders;
    }

    public static String getPlatform() {
        return platform;
    }

    /**
     * Zero means unset, so a meta-data value of 0 is read again on every call; text that is not an
     * integer makes Integer.parseInt throw NumberFormatException.
     */
    public static int getProductId() {
        if (productId == 0) {
            Context context = BBHelper.getAppContext();
            if (context != null) {
                productId = Integer.parseInt(String.valueOf(ProjectHelper.loadMetaData(context, context.getString(R.string.bb_network_meta_data_product_id))));
            }
        }
        return productId;
    }

    public static int getProjectId() {
        if (projectId == 0) {
            Context context = BBHelper.getAppContext();
            if (context != null) {
                projectId = Integer.parseInt(String.valueOf(ProjectHelper.loadMetaData(context, context.getString(R.string.bb_network_meta_data_project_id))));
            }
        }
        return projectId;
    }

    public static String getSecuredServerKey() {
        if (TextUtils.isEmpty(securedServerKey)) {
            Context context = BBHelper.getAppContext();
            if (context != null) {
                securedServerKey = String.valueOf(ProjectHelper.loadMetaData(context, context.getString(R.string.bb_network_meta_data_secured_server_key)));
            }
        }
        return securedServerKey;
    }

    public static void setAppId(String appId) {
        ProjectUtil.appId = appId;
    }

    public static void setChannel(String channel) {
        ProjectUtil.channel = channel;
    }

    /**
     * The reference is stored as given, so later changes the caller makes to that map are seen
     * through getExtraHeaders.
     */
    public static void setExtraHeaders(Map<String, String> extraHeaders) {
        ProjectUtil.extraHeaders = extraHeaders;
    }

    public static void setPlatForm(String platform) {
        ProjectUtil.platform = platform;
    }

    public static void setProductId(int productId) {
        ProjectUtil.productId = productId;
    }

    public static void setProjectId(int projectId) {
        ProjectUtil.projectId = projectId;
    }

    public static void setSecuredServerKey(String securedServerKey) {
        ProjectUtil.securedServerKey = securedServerKey;
    }

}
