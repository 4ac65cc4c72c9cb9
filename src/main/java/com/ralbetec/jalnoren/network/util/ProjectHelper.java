/*
 * Supplies the values the network layer needs about the running app: manifest meta-data, ids and
 * keys read from other helpers, and the package's version name and code. The two version getters
 * share packageInfo, which reads the package through the app context held by BBHelper. They return
 * "" or 0 when BBHelper has no context or the lookup fails. loadMetaData instead uses the context
 * it is given.
 */
package com.ralbetec.jalnoren.network.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralbetec.android.security.Core;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;

/**
 * The project's identity and keys as the network library reads them: manifest meta-data through
 * {@link ProjectUtil}, the version from the package, the AES secret from the native library.
 */
public class ProjectHelper {

    /** The manifest meta-data value under name, or null. */
    public static Object loadMetaData(Context context, String name) {
        // Any failure, including an unknown package name, yields null rather than an exception, so
        // callers must handle null.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all, so that case is
            // checked before the lookup.
            return info.metaData == null ? null : info.metaData.get(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Passes through ProjectUtil's product id unchanged; the key and channel getters below do the
     * same with their sources.
     */
    public static int getBusinessProductID() {
        return ProjectUtil.getProductId();
    }

    public static String getBusinessSecretKey() {
        return Core.Companion.stringForMd5();
    }

    public static String getBusinessXxteaKey() {
        return ProjectUtil.getSecuredServerKey();
    }

    public static String getChCode() {
        return ProjectUtil.getChannel();
    }

    public static String getCurrentVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getCurrentVersion() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo() {
        Context context = BBHelper.getAppContext();
        try {
            return context == null ? null : context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
