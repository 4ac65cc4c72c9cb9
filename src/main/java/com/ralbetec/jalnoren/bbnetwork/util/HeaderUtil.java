/*
 * Fills a request's header map with the fields shared by every business request, and gives the
 * device's time zone. Each value is read from the base and network helpers at the moment of the
 * call.
 */
package com.ralbetec.jalnoren.bbnetwork.util;

import android.os.Build;

import com.ralbetec.android.base.util.LanguageUtil;
import com.ralbetec.jalnoren.network.util.DeviceHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.Map;
import java.util.TimeZone;

/** The headers every business request carries besides its header class's own. */
public class HeaderUtil {

    /**
     * Writes into the caller's map in place, replacing any values it already had under these five
     * names.
     */
    public static void appendCommonHeaders(Map<String, String> headers) {
        headers.put("AppVersion", ProjectHelper.getCurrentVersionName());
        headers.put("OSVersion", Build.VERSION.RELEASE);
        headers.put("DeviceModel", DeviceHelper.getDeviceMode());
        headers.put("DeviceID", DeviceHelper.getPseudoUniqueID());
        headers.put("Language", LanguageUtil.getAppLanguage());
    }

    /**
     * The default zone's ID as known to the device, for example "Europe/Berlin", not an offset.
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
